/*
 * Polls the server for the state of one service every few seconds and rebroadcasts each reply
 * inside the app. A single shared instance is reached through getInstance, which also replaces the
 * stored API client and context used by later calls, so it must be called before startObserver.
 * startObserver builds the request body from the customer and service, creates the stream and
 * keeps its subscription; stopObserver ends it, and isOnExecution reports whether one is live,
 * which blocks a second start while the first is running. Each reply is sent as a
 * package-restricted broadcast carrying the parcelable response.
 */
package com.miteria.easymoto.observers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.UserType;
import com.miteria.api_services.interfaz.IAPIClient;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.helpers.NetworkHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceObserver {

    private static final String TAG = ServiceObserver.class.getName();
    private static IAPIClient apiClient;
    private static Context ctx;
    private Subscription subscription;
    private Observable<ServiceResponse> observable;

    private ServiceObserver() {
    }

    /**
     * The static fields are overwritten on every call, so the most recent caller's context and
     * client are the ones all later polling uses.
     */
    public static ServiceObserver getInstance(Context context, IAPIClient cliApi) {
        apiClient = cliApi;
        ctx = context;
        return SingletonHelper.INSTANCE;
    }

    private void init(HashMap<String, String> dataToServer, Customer currentCustomer) {
        // repeatWhen resubscribes five seconds after each completed request, which turns the
        // single call into a poll; retry() resubscribes after any error with no limit. Results are
        // delivered on the main thread.
        observable = apiClient.getService(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                .repeatWhen(flowableObservable -> flowableObservable
                        .delay(5, TimeUnit.SECONDS)
                )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .retry();
    }

    public boolean isOnExecution() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            return true;
        } else {
            return false;
        }
    }

    public void stopObserver() {
        if (isOnExecution()) {
            Log.d(TAG, "ServiceObserver stopped!");
            subscription.unsubscribe();
            // Clearing the field lets the next startObserver create a new stream instead of being
            // blocked by isOnExecution.
            subscription = null;
        }
    }

    public void startObserver(Customer currentCustomer, Service service) {
        if (!this.isOnExecution()) {
            Log.d(TAG, "ServiceObserver started ...");
            HashMap<String, String> dataToServer = new HashMap<>();
            dataToServer.put(Keys.USER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.USER_TYPE, String.valueOf(UserType.CUSTOMER.getType()));
            dataToServer.put(Keys.SERVICE_ID, String.valueOf(service.get_id()));
            // The location fields are read from the customer's stored location, so it has to be
            // set before starting.
            dataToServer.put(Keys.LATITUDE, String.valueOf(currentCustomer.getLocation().getLatitude()));
            dataToServer.put(Keys.LONGITUDE, String.valueOf(currentCustomer.getLocation().getLongitude()));
            dataToServer.put(Keys.ADDRESS, currentCustomer.getLocation().getAddress());
            dataToServer.put(Keys.COUNTRY, currentCustomer.getLocation().getCountry());
            dataToServer.put(Keys.COUNTRY_CODE, currentCustomer.getLocation().getCountry_code());
            dataToServer.put(Keys.CITY, currentCustomer.getLocation().getCity());

            init(dataToServer, currentCustomer);

            subscription = observable.subscribe(serviceResponse -> {
                getServiceInformationComplete(serviceResponse);
            }, throwable -> {
                if (NetworkHelper.RequestExceptionsHandler.isSocketTimeoutExceptionException(throwable)) {
                    Log.e(TAG, "SocketTimeoutException on startObserver");
                }
            }, () -> {
                Log.d(TAG, "startObserver is complete!");
            });
        }

    }

    final void getServiceInformationComplete(ServiceResponse response) {
        Log.d(TAG, response.getResponse().getCode() + " - " + response.getResponse().getMessage() + " - " + response.getService());

        Intent i = new Intent();
        i.setAction(Constants.SERVICE_INFORMATION_FORM_OBSERVER_ACTION);
        // Setting the package limits delivery to receivers in this app that listen for the action.
        i.setPackage(ctx.getPackageName());
        i.putExtra(Constants.SERVICE_RESPONSE_ELEMENT, response);
        ctx.sendBroadcast(i);
    }

    private static class SingletonHelper {
        private static final ServiceObserver INSTANCE = new ServiceObserver();
    }

}
