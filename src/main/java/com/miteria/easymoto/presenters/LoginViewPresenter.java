/*
 * Sends an email and password to the customer login endpoint and, on an OK code, records the
 * returned customer locally as the active account. All stored customers are first disabled. A
 * customer already stored is then reactivated, while a new one is saved, after its base64 avatar
 * is written to internal storage when possible. The call runs on an IO thread and its callbacks
 * run on the main thread, so onCreate must bind the view first. Non-OK codes show the server
 * message, and request errors show an unauthorized or connection message.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.CustomerLoginResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.FileHelper;
import com.miteria.easymoto.helpers.ImageHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.ILoginViewPresenter;
import com.miteria.easymoto.views.interfaces.ILoginView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginViewPresenter extends MainPresenter implements ILoginViewPresenter {

    private static final String TAG = LoginViewPresenter.class.getName();
    private ILoginView view;

    public LoginViewPresenter(Context ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(ILoginView view) {
        this.view = view;
    }

    @Override
    public void loginRequest(String email, String password) throws EasyMotoException {
        try {

            HashMap<String, String> dataToServer = new HashMap<>();
            dataToServer.put(Keys.EMAIL, email);
            // Email and password are sent untrimmed.
            dataToServer.put(Keys.PASSWORD, password);


            // Only building the request can reach the catch below, because request failures are
            // routed to the error lambda.
            mAPIClient.customerLogin(dataToServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            customerLoginResponse -> {
                                Log.i(TAG, customerLoginResponse.toString());
                                // Response handling, including the database writes, happens on the
                                // main thread chosen by observeOn.
                                loginComplete(customerLoginResponse);
                            },
                            error -> {
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error)) {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                } else {
                                    view.showMessage(ctx.getString(R.string.msg_connection_error));
                                }
                                // Clears loading after either error message.
                                view.hideLoading();
                            },
                            () -> Log.d(TAG, "loginRequest complete!")
                    );

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new EasyMotoException(ctx.getString(
                    R.string.motorized_assigned_information_request_error),
                    9000);
        }
    }

    private void loginComplete(CustomerLoginResponse response) {
        view.hideLoading();
        // Any code other than OK keeps the user on login.
        if (response.getResponse().getCode() == ServerResponseCode.OK.getCode()) {

            /*
             * Desactivamos cualquier cuenta autenticada exitosamente en el pasado
             * para que al momento de inicio de la aplicacion se tenga
             * el acceso a la cuenta que actualmente estemos ingresando
             */
            CustomerDAO.disableAllCustomer();

            /*
             * Verificamos si el usuario ya se ha autenticado al menos una vez
             * */

            if (CustomerDAO.customerExist(response.getCustomer().get_id())) {

                // The stored record is reactivated as it is, so avatar and other fields from this
                // response are not copied onto it.
                Customer customer = CustomerDAO.getCustomerById(response.getCustomer().get_id());
                customer.setActive(true);
                customer.save();

            } else { // pasos para guardar la nueva cuenta en el dispositivo

                // An empty avatar string means nothing is decoded or written, and the customer is
                // saved with that empty value.
                if (!"".equals(response.getCustomer().getAvatar())){
                     /*
                    * Guardamos el avatar en storage
                    * */
                    Bitmap avatar = ImageHelper.fromBase64(response.getCustomer().getAvatar());

                    // A null decode result skips the file write, and the customer keeps the base64
                    // text as its avatar.
                    if(avatar != null){
                        try {
                            // The file name is a fixed constant, so every newly saved account
                            // writes to the same avatar file name.
                            File avatarFileLocal = FileHelper.saveAvatarFileOnInternalStorage(ctx, avatar, Constants.CUSTOMER_AVATAR_FILE_NAME);
                            // Only an existing file replaces the base64 avatar with its absolute
                            // path, and on an IOException the base64 text stays.
                            if(avatarFileLocal.exists())
                            response.getCustomer().setAvatar(avatarFileLocal.getAbsolutePath());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // A new customer is stored from the response object itself, with the avatar path
                // substituted above when the save succeeded.
                Customer customer = response.getCustomer();
                customer.setActive(true);
                customer.save();
            }

            // The success message and navigation run for both the reactivated and the newly saved
            // customer.
            view.showMessage(ctx.getString(R.string.msg_login_succesfully));

            view.navigateToHomeView();
        }else{
            view.showMessage(response.getResponse().getMessage());
        }
    }

}
