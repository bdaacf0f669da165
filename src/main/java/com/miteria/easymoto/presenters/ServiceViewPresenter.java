/*
 * Presenter for the ride-request screen: it sends take-me, cancel and rider queries to the API,
 * reverse-geocodes the customer's position, stores the results through the DAOs and pushes them to
 * the view. Each request runs on an IO thread and delivers its result on the main thread to a
 * private completion method, which checks the server code before touching storage or the view.
 * After a service is created, a service observer polls in the background and broadcasts updates;
 * the inner receiver turns each state into the next view step. onCreate must run first, since
 * every other method uses the location helper and the observer it sets.
 */
package com.miteria.easymoto.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.constants.ServiceStateType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Location;
import com.miteria.api_services.models.Motorbike;
import com.miteria.api_services.models.Motorized;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.daos.MotorbikeDAO;
import com.miteria.api_services.models.daos.ServiceDAO;
import com.miteria.api_services.models.wrappers.MainResponse;
import com.miteria.api_services.models.wrappers.MotorizedAssignedResponse;
import com.miteria.api_services.models.wrappers.MotorizedListResponse;
import com.miteria.api_services.models.wrappers.OSMReverseAPIResponse;
import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.constants.MapParams;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.FileHelper;
import com.miteria.easymoto.helpers.ImageHelper;
import com.miteria.easymoto.helpers.LocationHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.helpers.OSMMapHelper;
import com.miteria.easymoto.observers.ServiceObserver;
import com.miteria.easymoto.presenters.interfaces.IServiceViewPresenter;
import com.miteria.easymoto.views.interfaces.IServiceView;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.osmdroid.util.GeoPoint;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ServiceViewPresenter
 *
 * This class connects the service view with the API client, the location helper and the
 * service observer.
 */

public class ServiceViewPresenter extends MainPresenter implements IServiceViewPresenter,
        LocationHelper.ILocationHelper {
    /**
     * The view, the observer and the receiver are static so that the static inner receiver and the
     * static unsubscribe method can reach them; each onCreate replaces the shared view with the
     * newest one.
     */
    private static final String TAG = ServiceViewPresenter.class.getName();

    private static IServiceView view;
    private static ServiceObserver serviceObserver;
    private static InnerServiceObserverBroadcastReceiver observerReceiver;
    private LocationHelper locationHelper;

    /**
     * ctx, mAPIClient and iosmClient used below are inherited from MainPresenter; ctx must be
     * static there, because the static unsubscribe method reads it.
     */
    public ServiceViewPresenter(Context ctx) {
        super(ctx);
    }

    /**
     * Other ServiceViewPresenter public methods (IServiceViewPresenter and ILocationHelper).
     */

    @Override
    public void onCreate(IServiceView view) {
        // Passes this presenter to the location helper as its ILocationHelper listener, and shares
        // the API client with the observer singleton.
        ServiceViewPresenter.view = view;
        this.locationHelper = LocationHelper.getInstance(ctx, this);
        serviceObserver = ServiceObserver.getInstance(ctx, mAPIClient);
    }

    @Override
    public void onPause() {
        // Location updates and the observer are stopped together only when the helper is ready;
        // when it is not, neither call is made.
        if (locationHelper.isReady()) {
            locationHelper.stopLocationUpdates();
            serviceObserver.stopObserver();
        }
    }

    @Override
    public void onResume() {
        // A ready helper means a position is available, so the address on the map is refreshed
        // from it straight away.
        if (locationHelper.isReady()) {
            this.connectionReady();
        }

        Service currentService = ServiceDAO.getCurrentService();
        Customer currentCustomer = CustomerDAO.getCurrentCustomer();

        if (currentService != null) {
            // Polling restarts only for an active service (waiting, received or in progress), only
            // if the observer is not already running, and only when the customer has a stored
            // location to send with it.
            if ((currentService.getState() == ServiceStateType.WAITING.getState()
                    || currentService.getState() == ServiceStateType.RECEIVED.getState()
                    || currentService.getState() == ServiceStateType.IN_PROGRESS.getState())
                    && !serviceObserver.isOnExecution() && currentCustomer.getLocation() != null) {
                locationHelper.startLocationUpdates();
                serviceObserver.startObserver(currentCustomer, currentService);
                subscribeToServiceObserverReceiver();
            }

            // The view is refreshed for any stored service, including finished or canceled ones,
            // so the screen matches storage after resuming.
            view.refreshView(currentService);
        }
    }

    @Override
    public void connectionReady() {
        try {
            // Passing null makes the request read the helper's own fix; the checked exception is
            // logged here, because this callback cannot throw it.
            this.onCustomerCurrentLocationRequest(null);
        } catch (EasyMotoException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTakeMeServiceRequest(String initialAddress) throws EasyMotoException {
        try {
            // Clearing before the request, and again on success, leaves only the service
            // the server returned in storage.
            ServiceDAO.deleteAll();

            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Location customerLocation = currentCustomer.getLocation();

            // The address typed on the screen overwrites the geocoded one and is saved before the
            // request, so storage holds it even if the call fails.
            customerLocation.setAddress(initialAddress);
            customerLocation.save();

            HashMap<String, String> dataToServer = new HashMap<String, String>();
            dataToServer.put(Keys.ADDRESS, customerLocation.getAddress());
            dataToServer.put(Keys.LATITUDE, String.valueOf(customerLocation.getLatitude()));
            dataToServer.put(Keys.LONGITUDE, String.valueOf(customerLocation.getLongitude()));
            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.CITY, customerLocation.getCity());
            dataToServer.put(Keys.COUNTRY, customerLocation.getCountry());
            dataToServer.put(Keys.COUNTRY_CODE, customerLocation.getCountry_code());

            // The authorization value is the key prefix followed by the stored token; the network
            // call runs on the IO scheduler and callbacks run on the main thread, where the view
            // may be touched.
            mAPIClient.saveTakeMeService(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            serviceResponse -> {
                                Log.i(TAG, serviceResponse.toString());
                                onTakeMeServiceComplete(serviceResponse);
                            },

                            error -> {
                                // A 401-style error logs the customer out and sends them to login;
                                // a timeout is only logged. In every error case the loading
                                // indicator is hidden.
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                    view.navigateToLoginView();
                                }
                                if (NetworkHelper.RequestExceptionsHandler.isSocketTimeoutExceptionException(error)) {
                                    Log.e(TAG, "SocketTimeoutException on onTakeMeServiceRequest");
                                }
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "onTakeMeServiceRequest complete!")
                    );
        } catch (Exception ex) {
            // Synchronous failures while building the request, such as a customer without a
            // location, are wrapped in an EasyMotoException carrying the screen's error text and
            // code 9000.
            ex.printStackTrace();
            view.hideLoading();
            throw new EasyMotoException(ctx.getString(R.string.take_me_request_service_error), 9000);
        }
    }

    @Override
    public void onCancelServiceRequest() throws EasyMotoException {
        try {
            // Both the customer and the current service must exist; a missing one throws while the
            // map is built and ends in the catch below.
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Service currentService = ServiceDAO.getCurrentService();

            HashMap<String, String> dataToServer = new HashMap<String, String>();
            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.SERVICE_ID, String.valueOf(currentService.get_id()));

            mAPIClient.cancelService(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            mainResponse -> {
                                Log.i(TAG, mainResponse.toString());
                                onCancelServiceComplete(mainResponse);
                            },

                            error -> {
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                    view.navigateToLoginView();
                                }
                                if (NetworkHelper.RequestExceptionsHandler.isSocketTimeoutExceptionException(error)) {
                                    Log.e(TAG, "SocketTimeoutException on onCancelServiceRequest");
                                }
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "onCancelServiceRequest complete!")
                    );
        } catch (Exception ex) {
            // Unlike the other request methods, this catch does not hide the loading indicator
            // before rethrowing.
            ex.printStackTrace();
            throw new EasyMotoException(ctx.getString(R.string.cancel_request_service_error), 9000);
        }
    }

    @Override
    public void onMotorizedAvailableListRequest() throws EasyMotoException {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Service currentService = ServiceDAO.getCurrentService();

            HashMap<String, String> dataToServer = new HashMap<String, String>();
            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.SERVICE_ID, String.valueOf(currentService.get_id()));

            mAPIClient.getMotorizedAvailableList(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            motorizedListResponse -> {
                                Log.i(TAG, motorizedListResponse.toString());
                                onMotorizedAvailableListComplete(motorizedListResponse);
                            },
                            error -> {
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                    view.navigateToLoginView();
                                }
                                if (NetworkHelper.RequestExceptionsHandler.isSocketTimeoutExceptionException(error)) {
                                    Log.e(TAG, "SocketTimeoutException on onMotorizedAvailableListRequest");
                                }
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "onMotorizedAvailableListRequest complete!")
                    );
        } catch (Exception ex) {
            ex.printStackTrace();
            view.hideLoading();
            throw new EasyMotoException(ctx.getString(R.string.motorized_available_list_request_error), 9000);
        }
    }

    @Override
    public void onMotorizedAssignedInformationRequest(boolean getAvatar) throws EasyMotoException {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Service currentService = ServiceDAO.getCurrentService();

            HashMap<String, String> dataToServer = new HashMap<String, String>();
            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.SERVICE_ID, String.valueOf(currentService.get_id()));
            // The avatar flag goes to the server as a digit: true sends "1", false sends "0".
            dataToServer.put(Keys.SEND_AVATAR, String.valueOf((getAvatar) ? 1 : 0));

            mAPIClient.getMotorizedAssigned(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            motorizedAssignedResponse -> {
                                Log.i(TAG, motorizedAssignedResponse.toString());
                                onMotorizedAssignedInformationComplete(motorizedAssignedResponse);
                            },
                            error -> {
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                    view.navigateToLoginView();
                                }
                                if (NetworkHelper.RequestExceptionsHandler.isSocketTimeoutExceptionException(error)) {
                                    Log.e(TAG, "SocketTimeoutException on onMotorizedAssignedInformationRequest");
                                }
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "onMotorizedAssignedInformationRequest complete!")
                    );
        } catch (Exception ex) {
            ex.printStackTrace();
            view.hideLoading();
            throw new EasyMotoException(ctx.getString(R.string.motorized_assigned_information_request_error), 9000);
        }
    }

    @Override
    public void onCustomerCurrentLocationRequest(GeoPoint customerLocation) throws EasyMotoException {
        try {
            String latitude;
            String longitude;

            // An explicit point, such as one picked on the map, takes priority over the helper's
            // current fix.
            if (customerLocation != null) {
                latitude = String.valueOf(customerLocation.getLatitude());
                longitude = String.valueOf(customerLocation.getLongitude());
            } else {
                if (locationHelper.isReady()) {
                    latitude = String.valueOf(locationHelper.getCurrentLocation().getLatitude());
                    longitude = String.valueOf(locationHelper.getCurrentLocation().getLongitude());
                } else {
                    // This throw is caught by the catch below, which hides the loading indicator
                    // and rethrows a new exception with the same message and code.
                    throw new EasyMotoException(ctx.getString(R.string.current_location_request_error), 9000);
                }
            }

            // Reverse geocoding uses the separate OSM client, not the app API, so it sends no
            // token and has no unauthorized branch.
            iosmClient.getAddressFromLatLong(latitude, longitude, Constants.JSON_FORMAT, Constants.ADDRESS_DETAIL, Constants.ZOOM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            osmReverseAPIResponse -> {
                                Log.i(TAG, osmReverseAPIResponse.toString());
                                onCustomerCurrentLocationComplete(osmReverseAPIResponse);
                            },
                            error -> {
                                Log.i(TAG, error.toString());
                                error.printStackTrace();

                                // Any geocoding error, whether network or parse, shows the generic
                                // connection message.
                                view.showMessage(ctx.getString(R.string.msg_connection_error));
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "onCustomerCurrentLocation complete!")
                    );
        } catch (Exception ex) {
            ex.printStackTrace();
            view.hideLoading();
            throw new EasyMotoException(ctx.getString(R.string.current_location_request_error), 9000);
        }
    }

    /**
     * Private methods for ServiceViewPresenter.
     */

    private void onCustomerCurrentLocationComplete(OSMReverseAPIResponse osmReverseAPIResponse) {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Location location;
            // A customer with no location gets a new Location; otherwise the stored one is updated
            // in place, so only one location row belongs to the customer.
            if (currentCustomer.getLocation() == null) {
                location = new Location();
            } else {
                location = currentCustomer.getLocation();
            }

            // The city is filled from the first field present: city, then town, then state, then a
            // fixed placeholder. It is never left null.
            if (osmReverseAPIResponse.getAddress().getCity() != null) {
                location.setCity(osmReverseAPIResponse.getAddress().getCity());
            } else if (osmReverseAPIResponse.getAddress().getTown() != null) {
                location.setCity(osmReverseAPIResponse.getAddress().getTown());
            } else if (osmReverseAPIResponse.getAddress().getState() != null) {
                location.setCity(osmReverseAPIResponse.getAddress().getState());
            } else {
                location.setCity(MapParams.UNDEFINED_CITY);
            }

            // Latitude and longitude come from the geocoder's answer rather than the requested
            // point, so the stored position is the one the address belongs to; an unparseable
            // value throws NumberFormatException and ends in the catch.
            location.setLatitude(Double.parseDouble(osmReverseAPIResponse.getLat()));
            location.setLongitude(Double.parseDouble(osmReverseAPIResponse.getLon()));
            location.setCountry(osmReverseAPIResponse.getAddress().getCountry());
            location.setCountry_code(osmReverseAPIResponse.getAddress().getCountry_code());
            location.setAddress(OSMMapHelper.getAddress(osmReverseAPIResponse));
            // The location is saved before the customer that references it, and then the map is
            // recentred on the stored coordinates with the composed address.
            location.save();

            currentCustomer.setLocation(location);
            currentCustomer.save();

            android.location.Location androidLocation = new android.location.Location("");
            androidLocation.setLatitude(location.getLatitude());
            androidLocation.setLongitude(location.getLongitude());
            view.resetMap(androidLocation, location.getAddress());
            view.hideLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
            view.hideLoading();
            // Only unchecked exceptions can reach here, so the rethrow needs no throws clause; it
            // goes back to the subscription's success callback that called this method.
            throw ex;
        }
    }

    private void onMotorizedAvailableListComplete(MotorizedListResponse motorizedListResponse) {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();

            // On success the list is shown around the customer's stored location; any other server
            // code only shows the server's message, and the loading indicator stays as it was.
            if (motorizedListResponse.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
                view.showMotorizedAvailableList(motorizedListResponse.getMotorizedList(),
                        currentCustomer.getLocation().getAndroidLocationFromLocation());
            } else {
                view.showMessage(motorizedListResponse.getResponse().getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.hideLoading();
            throw e;
        }
    }

    private void onMotorizedAssignedInformationComplete(MotorizedAssignedResponse motorizedAssignedResponse) {
        try {
            // The assigned rider is stored the first time; after that, it is rewritten only when
            // the server reports a rider with a different email.
            if (motorizedAssignedResponse.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
                Service currentService = ServiceDAO.getCurrentService();
                Motorized motorized;

                // First branch: no rider stored yet, so a new Motorized is built from the response
                // and attached to the service.
                if (currentService.getMotorized() == null) {
                    motorized = new Motorized();
                    motorized.setName(motorizedAssignedResponse.getMotorized().getName());
                    motorized.setIdentification(motorizedAssignedResponse.getMotorized().getIdentification());
                    motorized.setPhone(motorizedAssignedResponse.getMotorized().getPhone());
                    motorized.setEmail(motorizedAssignedResponse.getMotorized().getEmail());

                    Location motorizedLocation = motorizedAssignedResponse.getMotorized().getLocation();

                    Motorbike motorbike;
                    // A motorbike already stored with the same plate is reused and updated, so
                    // repeated responses do not create duplicate bike rows.
                    if (MotorbikeDAO.getFromPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate()) != null) {
                        motorbike = MotorbikeDAO.getFromPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate());
                    } else {
                        motorbike = new Motorbike();
                    }

                    motorbike.setPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate());
                    motorbike.setMark(motorizedAssignedResponse.getMotorized().getMotorbike().getMark());
                    motorbike.save();
                    motorized.setMotorbike(motorbike);

                    // A non-empty avatar string is decoded from Base64 and written to the fixed
                    // avatar file in internal storage; the record keeps that file's absolute path.
                    if (!motorizedAssignedResponse.getMotorized().getAvatar().equals("")) {
                        motorized.setAvatar(FileHelper.saveAvatarFileOnInternalStorage(ctx,
                                ImageHelper.fromBase64(
                                        motorizedAssignedResponse.getMotorized().getAvatar()
                                ),
                                Constants.MOTORIZED_AVATAR_FILE_NAME).
                                getAbsolutePath());
                    }

                    // Records are saved before the records that hold them: motorbike and location,
                    // then the rider, then the service.
                    motorizedLocation.save();
                    motorized.setLocation(motorizedLocation);
                    motorized.save();

                    currentService.setMotorized(motorized);
                    currentService.save();
                } else {
                    motorized = currentService.getMotorized();
                }

                // After the first branch the emails always match, so this block is skipped; it
                // runs only for an already stored rider whose email differs from the response, and
                // then overwrites that same record's fields in place. When the emails match, the
                // stored rider, including the avatar path, is shown unchanged.
                if (!currentService.getMotorized().getEmail().equals(motorizedAssignedResponse.getMotorized().getEmail())) {
                    motorized.setName(motorizedAssignedResponse.getMotorized().getName());
                    motorized.setIdentification(motorizedAssignedResponse.getMotorized().getIdentification());
                    motorized.setPhone(motorizedAssignedResponse.getMotorized().getPhone());
                    motorized.setEmail(motorizedAssignedResponse.getMotorized().getEmail());

                    Location motorizedLocation = motorizedAssignedResponse.getMotorized().getLocation();

                    Motorbike motorbike;
                    if (MotorbikeDAO.getFromPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate()) != null) {
                        motorbike = MotorbikeDAO.getFromPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate());
                    } else {
                        motorbike = new Motorbike();
                    }

                    motorbike.setPlate(motorizedAssignedResponse.getMotorized().getMotorbike().getPlate());
                    motorbike.setMark(motorizedAssignedResponse.getMotorized().getMotorbike().getMark());
                    motorbike.save();
                    motorized.setMotorbike(motorbike);

                    if (!motorizedAssignedResponse.getMotorized().getAvatar().equals("")) {
                        motorized.setAvatar(FileHelper.saveAvatarFileOnInternalStorage(ctx,
                                ImageHelper.fromBase64(
                                        motorizedAssignedResponse.getMotorized().getAvatar()
                                ),
                                Constants.MOTORIZED_AVATAR_FILE_NAME).
                                getAbsolutePath());
                    }

                    motorizedLocation.save();
                    motorized.setLocation(motorizedLocation);
                    motorized.save();

                    currentService.setMotorized(motorized);
                    currentService.save();
                }

                // The rider is shown together with the device's current fix from the helper, not
                // the stored customer location.
                view.showMotorizedAssignedInformation(motorized, locationHelper.getCurrentLocation());
            } else {
                view.showMessage(motorizedAssignedResponse.getResponse().getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.hideLoading();
            // The rethrow lets unchecked exceptions escape, while the checked IOException, the
            // only checked type the try body can raise here, is logged and swallowed.
            try {
                throw e;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void onTakeMeServiceComplete(ServiceResponse serviceResponse) {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();

            if (serviceResponse.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
                // Only the server's service is kept as current; it is stamped with the local time,
                // tied to the customer and marked active.
                ServiceDAO.deleteAll();

                Service currentService = serviceResponse.getService();
                currentService.setDate(new Date());
                currentService.setCustomer(currentCustomer);
                currentService.setActive(true);
                currentService.save();

                // The receiver is registered before the observer starts, so it is already
                // listening when the observer begins reporting.
                subscribeToServiceObserverReceiver();
                locationHelper.startLocationUpdates();
                serviceObserver.startObserver(currentCustomer, currentService);
                // On failure only the server message is shown; the loading indicator is hidden on
                // both paths.
                view.takeMeServiceDone();
            } else {
                view.showMessage(serviceResponse.getResponse().getMessage());
            }
            view.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            view.hideLoading();
            throw e;
        }
    }

    private void onCancelServiceComplete(MainResponse response) {
        try {
            if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {

                Service currentService = ServiceDAO.getCurrentService();
                // The avatar path is cleared only when the file actually existed and was deleted;
                // otherwise the rider record is left as it is.
                if (currentService.getMotorized() != null) {
                    File avatarFile = new File(currentService.getMotorized().getAvatar());
                    if (avatarFile.exists()) {
                        avatarFile.delete();

                        currentService.getMotorized().setAvatar("");
                        currentService.getMotorized().save();
                    }
                }

                // Teardown order: clear stored services, stop polling and location updates, drop
                // the receiver, then reset the screen to the no-service state.
                ServiceDAO.deleteAll();
                serviceObserver.stopObserver();
                locationHelper.stopLocationUpdates();
                unsubscribeFromServiceObserverReceiver();

                view.refreshView(null);
                view.showMessage(ctx.getString(R.string.msg_cancel_service_success));
                // Null makes the request use the helper's own fix. If the helper is not ready this
                // throws, and the catch below handles it, after the screen was reset.
                this.onCustomerCurrentLocationRequest(null);
            } else {
                view.showMessage(ctx.getString(R.string.msg_cancel_service_failed));
            }
            view.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            view.hideLoading();
            // The rethrow lets unchecked exceptions escape, while EasyMotoException from the
            // location request is only logged.
            try {
                throw e;
            } catch (EasyMotoException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Other private ServiceViewPresenter methods and internal classes.
     */

    private void subscribeToServiceObserverReceiver() {
        // The null check keeps a second call from registering another receiver that the static
        // field could no longer track.
        if (observerReceiver == null) {
            observerReceiver = new InnerServiceObserverBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.SERVICE_INFORMATION_FORM_OBSERVER_ACTION);
            // The flagged overload exists from API 33 (TIRAMISU); RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(observerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(observerReceiver, filter);
            }
            Log.d(TAG, "subscribeToServiceObserverReceiver complete");
        }
    }

    private static void unsubscribeFromServiceObserverReceiver() {
        if (observerReceiver != null) {
            ctx.unregisterReceiver(observerReceiver);
            // Resetting to null lets a later subscribe register a fresh receiver, and keeps a
            // second unsubscribe from unregistering twice.
            observerReceiver = null;
            Log.d(TAG, "unsubscribeFromServiceObserverReceiver complete");
        }
    }

    /**
     * ServiceViewPresenter inner broadcast receiver declaration.
     */

    public static class InnerServiceObserverBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles each observer broadcast: on an OK code, only the new state is copied onto the
         * stored service and saved, then the received service drives navigation; otherwise the
         * server message is shown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceResponse response = intent.getExtras().getParcelable(Constants.SERVICE_RESPONSE_ELEMENT);
            if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
                Service service = ServiceDAO.getCurrentService();
                service.setState(response.getService().getState());
                service.save();
                this.processServiceObserverOutput(response.getService());
            } else {
                view.showMessage(response.getResponse().getMessage());
            }
        }

        /**
         * Maps one service state to the next view step. Waiting asks for the available riders,
         * received asks for the assigned rider, and finished goes to the bill. In progress first
         * fetches the rider if none is stored, and once one is stored it stops polling and goes to
         * the arrival screen. Canceled clears storage and stops polling. The view is refreshed
         * with the broadcast service in every case.
         */
        private void processServiceObserverOutput(Service currentService) {
            if (currentService.getState() == ServiceStateType.WAITING.getState()) {
                view.motorizedAvailableListPreRequest();
            }

            if (currentService.getState() == ServiceStateType.RECEIVED.getState()) {
                view.motorizedAssignedInformationPreRequest();
            }

            if (currentService.getState() == ServiceStateType.IN_PROGRESS.getState()) {
                // This reads storage again rather than the broadcast service, because the rider is
                // saved only by onMotorizedAssignedInformationComplete.
                if (ServiceDAO.getCurrentService().getMotorized() == null) {
                    view.motorizedAssignedInformationPreRequest();
                } else {
                    serviceObserver.stopObserver();
                    unsubscribeFromServiceObserverReceiver();
                    view.navigateToArrivedView();
                }
            }

            if (currentService.getState() == ServiceStateType.FINISHED.getState()) {
                serviceObserver.stopObserver();
                unsubscribeFromServiceObserverReceiver();
                view.navigateToBillView();
            }

            if (currentService.getState() == ServiceStateType.CANCELED.getState()) {
                ServiceDAO.deleteAll();
                serviceObserver.stopObserver();
                unsubscribeFromServiceObserverReceiver();
            }

            // This runs for every state, including canceled, after storage was cleared, so the
            // view receives the broadcast copy, not a stored one.
            view.refreshView(currentService);
        }

    }

}
