/*
 * Submits an email address through the API client's changePassword call and shows the server's
 * answer on the bound view. onCreate must bind the view before a request, since the callbacks use
 * it. The request runs on an IO thread and its callbacks run on the main thread. An OK code moves
 * the user to the login view, and any other code keeps them on this screen. Unauthorized errors
 * also call exitEasyMoto, and all other errors show a connection message.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.models.wrappers.MainResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.IForgotPasswordViewPresenter;
import com.miteria.easymoto.views.interfaces.IForgotPasswordView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordViewPresenter extends MainPresenter implements IForgotPasswordViewPresenter {

    private static final String TAG = ForgotPasswordViewPresenter.class.getName();
    private IForgotPasswordView view;

    public ForgotPasswordViewPresenter(Context ctx) {
        super(ctx);
    }


    @Override
    public void onCreate(IForgotPasswordView view) {
        this.view = view;
    }

    @Override
    public void changePasswordRequest(String email)
            throws EasyMotoException {
        try {

            HashMap<String, String> dataToServer = new HashMap<>();
            // The email is sent as given, without trimming, and nothing here checks that it is
            // non-empty.
            dataToServer.put(Keys.EMAIL, email);


            // The method returns once subscribed, so network errors go to the error lambda rather
            // than the catch block below.
            mAPIClient.changePassword(dataToServer)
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
                                // Hiding the loading indicator comes after the message on both
                                // error paths.
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "changePasswordRequest complete!")
                    );

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new EasyMotoException(ctx.getString(
                    R.string.motorized_assigned_information_request_error),
                    9000);
        }
    }

    private void changePasswordComplete(MainResponse response) {
        view.hideLoading();
        // The server message is shown on both branches, but only an OK code navigates back to
        // login.
        if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {
            view.navigateToLoginView();
            view.showMessage(response.getResponse().getMessage());
        } else {
            view.showMessage(response.getResponse().getMessage());
        }
    }

}
