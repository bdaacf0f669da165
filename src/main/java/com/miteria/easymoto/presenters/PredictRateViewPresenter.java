package com.miteria.easymoto.presenters;

import android.content.Context;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.OSMReverseAPIResponse;
import com.miteria.api_services.models.wrappers.PossibleRateResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.LocationHelper;
import com.miteria.easymoto.main.EasyMotoApplication;
import com.miteria.easymoto.presenters.interfaces.IPredictRateViewPresenter;
import com.miteria.easymoto.views.interfaces.IPredictRateView;

import java.util.HashMap;

import org.osmdroid.util.GeoPoint;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <b>Class: com.miteria.easymoto.presenters.PredictRateViewPresenter</b>
 * <p>PredictRateViewPresenter gives access to view related operations like display data on
 * the view.
 */
public class PredictRateViewPresenter extends MainPresenter implements IPredictRateViewPresenter,
    LocationHelper.ILocationHelper {

  /**
   * PredictRateViewPresenter Class Logging TAG.
   */
  private static final String TAG = PredictRateViewPresenter.class.getName();
  /**
   * PredictRateView class reference;
   */
  private IPredictRateView view;
  /**
   * Reference to location helper class.
   */
  private LocationHelper locationHelper;
  /**
   * Reference to Easy Moto application class.
   */
  private EasyMotoApplication app;
  /**
   * First point fon the service. Where get the service.
   */
  private OSMReverseAPIResponse firstPoint;
  /**
   * Last point fon the service. Where end up the service.
   */
  private OSMReverseAPIResponse secondPoint;

  /**
   * Default constructor
   *
   * @param ctx, Android Application Context Reference.
   */
  public PredictRateViewPresenter(Context ctx) {
    super(ctx);
  }

  /**
   * Initialize all variables.
   *
   * @param view, IReferenceView where contain the view view information.
   * @param app,  EasyMotoApplication reference.
   */
  @Override
  public void onCreate(IPredictRateView view, EasyMotoApplication app) {
    this.view = view;
    this.app = app;
    // Registers this presenter as the LocationHelper.ILocationHelper callback. onResume and
    // onCustomerCurrentLocation need locationHelper set here first.
    this.locationHelper = LocationHelper.getInstance(app.getApplicationContext(), this);
  }

  /**
   * Called on view resume...(rotation, activity..)
   */
  @Override
  public void onResume() {
    // When the helper is not ready, nothing happens here. The map is reset later through
    // connectionReady.
    if (locationHelper.isReady()) {
      connectionReady();
    }
  }

  /**
   * Called when a user click on refresh location fab button.
   *
   * @param location, current user location.
   */
  @Override
  public void onClickLocationRequest(GeoPoint location) throws EasyMotoException {
    // This catch only sees failures raised before subscribing, such as a null location. Network
    // errors reach the error callback instead and are not rethrown.
    try {
      // get lat and long on String.
      String latitude = String.valueOf(location.getLatitude());
      String longitude = String.valueOf(location.getLongitude());
      // Make GET request to get address given coordinates.
      iosmClient.getAddressFromLatLong(latitude, longitude, Constants.JSON_FORMAT, Constants.ADDRESS_DETAIL, Constants.ZOOM)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              osmReverseAPIResponse -> {
                Log.i(TAG, osmReverseAPIResponse.toString());
                onClickLocationComplete(osmReverseAPIResponse);
              },
              throwable -> {
                Log.i(TAG, throwable.toString());
                throwable.printStackTrace();
                view.showMessage(app.getString(R.string.msg_connection_error));
                view.hideLoading();
              },
              () -> Log.d(TAG, "onClickLocationRequest complete!"));
    } catch (Exception ex) {
      ex.printStackTrace();
      view.hideLoading();
      throw new EasyMotoException(app.getString(R.string.current_location_request_error), 9000);
    }
  }

  /**
   * It's called when user tap calculate rate button on view.'
   *
   * @param dataToServer, Json data to predict rate.
   */
  @Override
  public void onCalculateRateRequest(HashMap<String, String> dataToServer) throws EasyMotoException {
    try {
      // A rate needs both points. With only one or none, the user is told and loading is hidden.
      if (firstPoint != null && secondPoint != null) {
        Customer customer = CustomerDAO.getCurrentCustomer();
        // The addresses shown are those of the points the rate was asked for, even if a tap
        // changes the points before the reply arrives.
        final OSMReverseAPIResponse origin = firstPoint, destination = secondPoint;
        // Calculate distance and duration form first point to second point.
        mGoogleDistanceAPI.getDistanceDurationTo(firstPoint.getLat() + ", " + firstPoint.getLon(),
            secondPoint.getLat() + ", " + secondPoint.getLon(), Constants.DEFAULT_LANGUAGE)
            .flatMap(googleDistanceAPIResponse -> {
              // set distance on data to server
              dataToServer.put(Keys.DISTANCE,
                  String.valueOf(googleDistanceAPIResponse.getRows().get(0).getElements().get(
                      0).getDistance().getValue()));
              // set duration on data to server
              dataToServer.put(Keys.DURATION,
                  String.valueOf(googleDistanceAPIResponse.getRows().get(0).getElements().get(
                      0).getDuration().getValue()));

              // get possible rate response from server side
              return mAPIClient.getPossibleRate(Keys.AUTHORIZATION + customer.getToken(), dataToServer);
            })
            .observeOn(
                AndroidSchedulers.mainThread()) //Thread that will receive the subscription.
            .subscribeOn(Schedulers.io()) //Thread of the observable.
            .subscribe(possibleRateResponse -> {
                  // LOG response form server side.
                  Log.i(TAG, possibleRateResponse.toString());
                  onCalculateRateComplete(possibleRateResponse, origin, destination);
                },
                throwable -> {
                  // log exception on logcat
                  throwable.printStackTrace();
                  view.hideLoading();
                  view.showMessage(app.getString(R.string.msg_connection_error));
                },
                () -> Log.d(TAG, "onCalculateRatePreRequest complete!")
            );
      } else {
        view.showMessage(app.getString(R.string.predict_rate_calculate_not_ready));
        view.hideLoading();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new EasyMotoException(app.getString(R.string.predict_rate_request_error), 9000);
    }
  }

  /**
   * Centers the map on the customer's current location, if available.
   */
  @Override
  public void onCustomerCurrentLocation() {
    if (locationHelper.isReady()) {
      view.resetMap(locationHelper.getCurrentLocation());
    } else {
      view.showMessage(app.getString(R.string.current_location_request_error));
    }
  }

  /**
   * Success on connection on fab location, it will set the first and last point
   *
   * @param osmReverseAPIResponse, response from geo api
   */
  private void onClickLocationComplete(OSMReverseAPIResponse osmReverseAPIResponse) {
    try {
      // Each tap advances a small state machine: no points → set the first; only first → set the
      // second; both set → start over, with this tap as the new first and second cleared.
      if (firstPoint == null && secondPoint == null) {
        firstPoint = osmReverseAPIResponse;
        view.showFirstPoint(new GeoPoint(Double.parseDouble(firstPoint.getLat()),
            Double.parseDouble(firstPoint.getLon())), osmReverseAPIResponse.getDisplay_name());
      } else if (firstPoint != null && secondPoint == null) {
        // set second data on variable.
        secondPoint = osmReverseAPIResponse;
        // Update UI
        view.showSecondPoint(new GeoPoint(Double.parseDouble(secondPoint.getLat()),
            Double.parseDouble(secondPoint.getLon())), osmReverseAPIResponse.getDisplay_name());
      } else if (firstPoint != null && secondPoint != null) {
        // Starting over drops the previous second point, so a rate can't be requested until
        // another tap.
        firstPoint = osmReverseAPIResponse;
        secondPoint = null;
        view.showFirstPoint(new GeoPoint(Double.parseDouble(firstPoint.getLat()),
            Double.parseDouble(firstPoint.getLon())), osmReverseAPIResponse.getDisplay_name());
      }
      // Loading is hidden on every branch, including when no branch matches.
      view.hideLoading();
    } catch (Exception ex) {
      // Lat/lon parse errors are swallowed here. Only the loading indicator is cleared.
      ex.printStackTrace();
      view.hideLoading();
    }
  }

  /**
   * Update UI with response predict rate data.
   *
   * @param possibleRateResponse, possible rate wrapper response instance.
   */
  private void onCalculateRateComplete(PossibleRateResponse possibleRateResponse,
      OSMReverseAPIResponse origin, OSMReverseAPIResponse destination) {
    // Success means code 200 in the wrapped response. Any other code shows the server's message.
    if (possibleRateResponse.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
      // Set initial and final address on possible rate response.
      possibleRateResponse.getPossibleRate().getDistance_duration().setInitial_address(
          origin.getDisplay_name());
      possibleRateResponse.getPossibleRate().getDistance_duration().setFinal_address(
          destination.getDisplay_name());

      // call calculate rate completed event.
      view.showPredictRateInformation(possibleRateResponse);
      view.hideLoading();
    } else {
      view.showMessage(possibleRateResponse.getResponse().getMessage());
      view.hideLoading();
    }
  }

  /**
   * Called on connection get ready
   */
  @Override
  public void connectionReady() {
    view.resetMap(locationHelper.getCurrentLocation());
  }


}
