/*
 * Requests the bill for the current service and hands the result to the bill view. getBillRequest
 * reads the stored customer and service, sends their ids with the customer's token, and routes the
 * reply to getBillComplete on the main thread; request errors are turned into messages, and an
 * unauthorized error also calls exitEasyMoto. onCreate must be called first so the view is set.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.constants.UserType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.daos.ServiceDAO;
import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.IBillViewPresenter;
import com.miteria.easymoto.views.interfaces.IBillView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillViewPresenter extends MainPresenter implements IBillViewPresenter {


    private final static String TAG = BillViewPresenter.class.getName();

    private IBillView view;


    public BillViewPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(IBillView v) {
        view = v;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void getBillRequest() throws EasyMotoException {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            Service currentService = ServiceDAO.getCurrentService();
            HashMap<String, String> dataToServer = new HashMap<>();

            dataToServer.put(Keys.SERVICE_ID, String.valueOf(currentService.get_id()));
            dataToServer.put(Keys.USER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.USER_TYPE, String.valueOf(UserType.CUSTOMER.getType()));

            // The network call runs on an io thread and the callbacks on the main thread, so the
            // view can be touched in them. The subscription is not kept, so leaving the screen
            // does not cancel it.
            mAPIClient.getBill(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(billHttpResponse -> {
                        Log.i(TAG, billHttpResponse.toString());
                        getBillComplete(billHttpResponse);
                    }, throwable -> {
                        if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(throwable)) {
                            view.showMessage(ctx.getString(R.string.unauthorized_exception));
                            exitEasyMoto();
                        } else {
                            view.showMessage(ctx.getString(R.string.msg_connection_error));
                        }
                        // Loading is hidden on every error path, as getBillComplete does on
                        // success.
                        view.hideLoading();
                    }, () -> {
                        Log.d(TAG, "getBillRequest complete!");
                    });

        } catch (Exception ex) {
            // Only failures raised while building and starting the request land here, such as a
            // null stored customer or service; errors from the request itself go to the error
            // callback above.
            ex.printStackTrace();
            throw new EasyMotoException(ctx.getString(R.string.motorized_assigned_information_request_error), 9000);
        }
    }

    private void getBillComplete(ServiceResponse response) {
        view.hideLoading();

        // A reply can arrive with a non-OK code; its server message is shown instead of the bill.
        if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
            view.showBillingInformation(response);
        } else {
            view.showMessage(response.getResponse().getMessage());
        }
    }

}
