/*
 * Drives the screen shown while a customer waits for a service, reacting to state changes reported
 * by ServiceObserver. onCreate stores the view and obtains the shared observer; onResume starts
 * polling with the current customer and service and registers a receiver for the observer's
 * broadcasts. The receiver copies the reported state onto the locally saved service and then
 * updates the view or navigates away, stopping polling and unregistering itself on the terminal
 * states. The view, observer and receiver are static so the static receiver class can reach them,
 * which means only one such screen's state is held at a time.
 */
package com.miteria.easymoto.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.constants.ServiceStateType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.daos.ServiceDAO;
import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.observers.ServiceObserver;
import com.miteria.easymoto.presenters.interfaces.IArrivedViewPresenter;
import com.miteria.easymoto.views.interfaces.IArrivedView;

public class ArrivedViewPresenter extends MainPresenter implements IArrivedViewPresenter {

    private final static String TAG = ArrivedViewPresenter.class.getName();

    private static IArrivedView view;
    private static ServiceObserver serviceObserver;
    private static InnerServiceObserverBroadcastReceiver observerReceiver;

    public ArrivedViewPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(IArrivedView v) {
        view = v;
        // Must run before onPause or onResume, which both use the observer without a null check.
        serviceObserver = ServiceObserver.getInstance(ctx, mAPIClient);
    }

    /**
     * Polling and the receiver stop while the screen is paused; onResume starts both again.
     */
    @Override
    public void onPause() {
        serviceObserver.stopObserver();
        unsubscribeFromServiceObserverReceiver();
    }

    @Override
    public void onResume() {
        Customer currentCustomer = CustomerDAO.getCurrentCustomer();
        Service currentService = ServiceDAO.getCurrentService();

        serviceObserver.startObserver(currentCustomer, currentService);
        subscribeToServiceObserverReceiver();
    }

    private void subscribeToServiceObserverReceiver() {
        // The null check keeps repeated resumes from registering a second receiver; the field is
        // cleared again on unregister.
        if (observerReceiver == null) {
            observerReceiver = new InnerServiceObserverBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.SERVICE_INFORMATION_FORM_OBSERVER_ACTION);
            // From API 33 a dynamically registered receiver declares whether other apps may send
            // to it; RECEIVER_NOT_EXPORTED limits it to this app's broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(observerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(observerReceiver, filter);
            }

            Log.d(TAG, "subscribeToServiceObserverReceiver complete");
        }
    }

    /**
     * Static so the receiver's own handler can call it; clearing the field allows a later
     * subscribe to register again.
     */
    private static void unsubscribeFromServiceObserverReceiver() {
        if (observerReceiver != null) {
            ctx.unregisterReceiver(observerReceiver);
            observerReceiver = null;

            Log.d(TAG, "unsubscribeFromServiceObserverReceiver complete");
        }

    }

    public static class InnerServiceObserverBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            ServiceResponse response = extras.getParcelable(Constants.SERVICE_RESPONSE_ELEMENT);

            // Only the state is taken from the reply; the rest of the stored service is kept. On a
            // non-OK code the server's message is shown and polling continues.
            if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
                Service service = ServiceDAO.getCurrentService();
                service.setState(response.getService().getState());
                service.save();

                processServiceObserverOutput(service);

            } else {
                view.showMessage(response.getResponse().getMessage());
            }
        }

        private void processServiceObserverOutput(Service currentService) {

            // Check if motorized has cancelled the service
            if (currentService.getState() == ServiceStateType.WAITING.getState()) {
                // Stopping polling and unregistering before navigating keeps further broadcasts
                // from reaching a view that is leaving.
                serviceObserver.stopObserver();
                unsubscribeFromServiceObserverReceiver();
                view.showMessage(ctx.getString(R.string.msg_cancel_by_motorized));
                view.navigateToHomeView();
            }

            // Check if the service is in progress, so the motorized information can be shown
            if (currentService.getState() == ServiceStateType.IN_PROGRESS.getState()) {
                // The service is read again from storage for its motorized data; the state-only
                // update above does not change that data, so the details shown come from what was
                // saved earlier.
                Service service = ServiceDAO.getCurrentService();
                if (service.getMotorized() != null) {
                    view.showMotorizedInformation(service);
                } else {
                    Log.d(TAG, "service.getMotorized() == null");
                }
            }

            // Check if the service has finished, so it is time to show the Bill to the customer
            if (currentService.getState() == ServiceStateType.FINISHED.getState()) {
                serviceObserver.stopObserver();
                unsubscribeFromServiceObserverReceiver();
                view.navigateToBillView();
            }

            // Check if the service has been cancelled, so it is time to go back to home
            if (currentService.getState() == ServiceStateType.CANCELED.getState()) {
                // Marking the service inactive and saving it happens only for this state, before
                // leaving for the home view.
                currentService.setActive(false);
                currentService.save();
                serviceObserver.stopObserver();
                unsubscribeFromServiceObserverReceiver();
                view.navigateToHomeView();
            }
        }

    }

}
