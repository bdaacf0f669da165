/*
 * Lets the user pick a pickup and a destination point on an OpenStreetMap map and asks for a
 * predicted fare for the fixed TAKE_ME service. Map taps arrive via clickOnMap and go to the
 * presenter, which calls back into showFirstPoint, showSecondPoint, resetMap or
 * showPredictRateInformation. The Calculate button sends the current customer's id, country and
 * service type to the presenter, and the reply is shown in one reused PredictRateDialog. The
 * presenter must exist before onCreate, which holds because onAttach creates it first.
 */
package com.miteria.easymoto.views.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServiceType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.PossibleRateResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.OSMMapHelper;
import com.miteria.easymoto.main.EasyMotoApplication;
import com.miteria.easymoto.presenters.PredictRateViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IPredictRateViewPresenter;
import com.miteria.easymoto.views.dialog.PredictRateDialog;
import com.miteria.easymoto.views.interfaces.IPredictRateView;

import java.util.HashMap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class PredictRateView extends Fragment implements IPredictRateView, OSMMapHelper.IOSMMapHelper {

    private static final String TAG = PredictRateView.class.getName();

    private FloatingActionButton btnToCurrentLocation;
    private Button btnCalculate;
    private Button btnCancel;
    private ProgressDialog mProgressDialog;
    private OSMMapHelper mapHelper;
    /**
     * Set once in onCreate and never changed, so every request sent from this fragment uses the
     * TAKE_ME type.
     */
    private int serviceTye;
    private IPredictRateViewPresenter presenter;
    private EasyMotoApplication app;
    private PredictRateDialog predictRateDialog;
    /**
     * One Bundle reused for every dialog opening, so each new response overwrites the previous one
     * under the same key.
     */
    private Bundle dataToDialog;

    public PredictRateView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceTye = ServiceType.TAKE_ME.getType();
        dataToDialog = new Bundle();
        app = (EasyMotoApplication) getActivity().getApplication();
        // presenter is non-null here only because the fragment lifecycle runs onAttach, which
        // builds it, before onCreate.
        presenter.onCreate(this, app);

        predictRateDialog = new PredictRateDialog();
        // Lets the dialog reach this fragment again through getTargetFragment; the request code 0
        // is not read anywhere in this class.
        predictRateDialog.setTargetFragment(PredictRateView.this, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new PredictRateViewPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_predict_rate, container, false);

        mProgressDialog = GUIHelper.progressDialog(getActivity(), getString(R.string.load_title), getString(R.string.load_message), R.drawable.ic_launcher);

        btnToCurrentLocation = (FloatingActionButton) view.findViewById(R.id.btnToMyCurrentLocation);
        btnCalculate = (Button) view.findViewById(R.id.btnStartService);
        btnCancel = (Button) view.findViewById(R.id.btnCancelService);
        btnCancel.setVisibility(View.INVISIBLE);

        // Passing this fragment as the IOSMMapHelper listener is how map taps reach clickOnMap;
        // the helper also gets the progress dialog.
        mapHelper = new OSMMapHelper(PredictRateView.this, (MapView) view.findViewById(R.id.map), mProgressDialog);

        getActivity().setTitle(getString(R.string.predict_rate_title) + getString(R.string.title_take_me_service));

        btnToCurrentLocation.setOnClickListener(v -> {
            goToMyCurrentLocation();
        });

        btnCalculate.setOnClickListener(v -> {
            onCalculateRatePreRequest();
        });


        // This title is the one left showing, because it replaces the title set a few lines above.
        getActivity().setTitle(getString(R.string.title_predict_rate_fragment));

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void clickOnMap(GeoPoint p) {
        try {

            // The spinner stays up after a successful call; it is hidden by a later callback such
            // as resetMap, or here if the presenter throws.
            showLoading();

            presenter.onClickLocationRequest(p);
        } catch (EasyMotoException e) {
            e.printStackTrace();
            hideLoading();
            showMessage(e.getMessage());
        }
    }

    @Override
    public void showLoading() {
        // The isShowing guard makes repeated calls harmless, so several code paths can call
        // showLoading or hideLoading without tracking each other.
        if (!mProgressDialog.isShowing()) {
            GUIHelper.showProgressDialog(mProgressDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog.isShowing()) {
            GUIHelper.hideProgressDialog(mProgressDialog);
        }
    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getContext(), message);
    }

    @Override
    public void showFirstPoint(GeoPoint firstPoint, String address) {
        // A new first point clears all earlier markers, while showSecondPoint only adds, so a
        // second point always joins the current first point.
        mapHelper.deleteAllMarkers();
        mapHelper.addMarker(firstPoint, getResources().getDrawable(R.drawable.ic_pin_icon), address);
    }

    @Override
    public void showSecondPoint(GeoPoint secondPoint, String address) {
        mapHelper.addMarker(secondPoint, getResources().getDrawable(R.drawable.ic_flag), address);
    }

    @Override
    public void resetMap(Location location) {
        mapHelper.deleteAllMarkers();
        mapHelper.centerToLocation(location);
        hideLoading();
    }

    @Override
    public void showPredictRateInformation(PossibleRateResponse possibleRateResponse) {
        // The response travels to the dialog as a Parcelable argument under POSSIBLE_RATE_ELEMENT.
        dataToDialog.putParcelable(Constants.POSSIBLE_RATE_ELEMENT, possibleRateResponse);
        predictRateDialog.setArguments(dataToDialog);
        predictRateDialog.show(getFragmentManager(), "");
    }


    /*
     * -------------------------------------------------------------------------------------------
     * PRIVATE METHODS
     * -------------------------------------------------------------------------------------------
     * */

    private void goToMyCurrentLocation() {
        // Markers are cleared before the presenter looks up the location, which is then expected
        // to come back through resetMap to recentre the map.
        mapHelper.deleteAllMarkers();

        presenter.onCustomerCurrentLocation();
    }

    private void onCalculateRatePreRequest() {
        showLoading();
        try {
            // If loading the customer or issuing the request throws EasyMotoException, the spinner
            // is hidden and the message is toasted; otherwise the spinner waits for a presenter
            // callback.
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            HashMap<String, String> dataToServer = new HashMap<>();

            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            // All values are sent as strings, so the numeric id and service type are converted
            // with String.valueOf.
            dataToServer.put(Keys.SERVICE_TYPE, String.valueOf(serviceTye));
            dataToServer.put(Keys.COUNTRY, currentCustomer.getLocation().getCountry());
            dataToServer.put(Keys.COUNTRY_CODE, currentCustomer.getLocation().getCountry_code());

            presenter.onCalculateRateRequest(dataToServer);

        } catch (EasyMotoException ex) {
            hideLoading();
            showMessage(ex.getMessage());
        }
    }
}
