/*
 * Sends the signed-in customer's old and new passwords to the server and reports the outcome to
 * the bound view. onCreate must run first, because both the result callback and the error callback
 * dereference the view. changePasswordRequest builds a string map, runs the call on an IO thread
 * and delivers results on the Android main thread. There, changePasswordComplete hides loading,
 * navigates home on an OK code and shows the server message in every case. Errors that
 * NetworkHelper classifies as unauthorized also trigger exitEasyMoto, while any other error shows
 * a connection message.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.constants.UserType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.MainResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.IChangePasswordViewPresenter;
import com.miteria.easymoto.views.interfaces.IChangePasswordView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordViewPresenter extends MainPresenter implements IChangePasswordViewPresenter {
    private static final String TAG = ChangePasswordViewPresenter.class.getName();
    /**
     * Set only by onCreate and null before it, so a request made before onCreate fails inside the
     * callbacks.
     */
    private IChangePasswordView view;

    public ChangePasswordViewPresenter(Context ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(IChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void changePasswordRequest(String oldpassword, String newPassword)
            throws EasyMotoException {
        try {

            // The stored current customer supplies the id sent as the user id, and the user type
            // is fixed to customer.
            Customer customer = CustomerDAO.getCurrentCustomer();

            HashMap<String, String> dataToServer = new HashMap<>();
            dataToServer.put(Keys.USER_ID, String.valueOf(customer.get_id()));
            dataToServer.put(Keys.USER_TYPE, String.valueOf(UserType.CUSTOMER.getType()));
            // Both passwords are trimmed, so leading and trailing spaces never reach the server. A
            // null argument throws here and is rethrown by the catch below.
            dataToServer.put(Keys.OLD_PASSWORD, oldpassword.trim());
            dataToServer.put(Keys.NEW_PASSWORD, newPassword.trim());


            // subscribeOn moves the request off the main thread and observeOn brings callbacks
            // back to it so they may touch the view. The method returns right after subscribing,
            // so the catch below sees only setup failures, while network failures reach the error
            // lambda.
            mAPIClient.changeUserPassword(dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            mainResponse -> {
                                Log.i(TAG, mainResponse.toString());
                                changePasswordComplete(mainResponse);

                            },
                            error -> {
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error)) {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                } else {
                                    view.showMessage(ctx.getString(R.string.msg_connection_error));
                                }
                                // Runs after either message, so the loading indicator clears on
                                // every failure path.
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "changePasswordRequest complete!")
                    );

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any setup failure is wrapped with a localized message and code 9000.
            throw new EasyMotoException(ctx.getString(
                    R.string.motorized_assigned_information_request_error),
                    9000);
        }
    }

    private void changePasswordComplete(MainResponse response) {
        view.hideLoading();
        // Only a code equal to ServerResponseCode.OK sends the user home, and the server message
        // that follows is shown in both cases.
        if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
            view.navigateToHomeView();
        }
        view.showMessage(response.getResponse().getMessage());

    }
}
