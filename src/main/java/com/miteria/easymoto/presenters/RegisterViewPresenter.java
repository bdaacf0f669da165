/*
 * Registers a new customer and, on success, makes that customer the single active local account
 * and opens the home screen. `onCreate` must supply the view first. `registerRequest` sends the
 * form fields with the user type fixed to customer, using no authorization header. The request
 * runs on an IO thread and replies arrive on the main thread. `registerComplete` either
 * reactivates an existing local record with the returned id or stores the returned customer,
 * saving its avatar to internal storage first.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.constants.UserType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.CustomerLoginResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.FileHelper;
import com.miteria.easymoto.helpers.ImageHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.IRegisterViewPresenter;
import com.miteria.easymoto.views.interfaces.IRegisterView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterViewPresenter extends MainPresenter implements IRegisterViewPresenter
{
    private static final String TAG = RegisterViewPresenter.class.getName();
    private IRegisterView view;

    public RegisterViewPresenter(Context ctx)
    {
        super(ctx);
    }

    @Override
    public void onCreate(IRegisterView view)
    {
        this.view = view;
    }

    @Override
    public void registerRequest(String firstName, String lastName, String phone, String password, String email) throws EasyMotoException
    {
        try
        {
            final HashMap<String, String> dataToServer = new HashMap<>();
            dataToServer.put(Keys.EMAIL, email);
            dataToServer.put(Keys.PASSWORD, password);
            dataToServer.put(Keys.FIRST_NAME, firstName);
            dataToServer.put(Keys.LAST_NAME, lastName);
            dataToServer.put(Keys.PHONE, phone);
            // Every registration made here is sent as a customer type.
            dataToServer.put(Keys.USER_TYPE, String.valueOf(UserType.CUSTOMER.getType()));

            mAPIClient.customerRegister(dataToServer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                    (
                            customerLoginResponse ->
                            {
                                Log.i(TAG, customerLoginResponse.toString());
                                registerComplete(customerLoginResponse);
                            },

                            error ->
                            {
                                // An unauthorized error shows its message and ends the session
                                // through `exitEasyMoto`; any other error shows the connection
                                // error.
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                } else
                                {
                                    view.showMessage(ctx.getString(R.string.msg_connection_error));
                                }
                                view.hideLoading();
                            },

                            () -> Log.d(TAG, "registerRequest complete!")
                    );
        } catch (Exception ex)
        {
            ex.printStackTrace();
            throw new EasyMotoException(ctx.getString(R.string.motorized_assigned_information_request_error), 9000);
        }
    }

    private void registerComplete(CustomerLoginResponse response)
    {
        // Hidden before the code check, so both outcomes clear the loading state.
        view.hideLoading();
        if(response.getResponse().getCode() == ServerResponseCode.OK.getCode())
        {
            // All stored customers are deactivated first, so exactly the registered one ends up
            // active below.
            CustomerDAO.disableAllCustomer();
            // An existing local record is only reactivated; the names, phone and avatar in the
            // response are not copied onto it.
            if(CustomerDAO.customerExist(response.getCustomer().get_id()))
            {
                Customer c = CustomerDAO.getCustomerById(response.getCustomer().get_id());
                c.setActive(true);
                c.save();
            }
            else
            {
                // An empty avatar string skips decoding; a string that does not decode to a bitmap
                // is skipped by the null check.
                if(!"".equals(response.getCustomer().getAvatar()))
                {
                    Bitmap avatar = ImageHelper.fromBase64(response.getCustomer().getAvatar());
                    if (avatar != null)
                    {
                        try {
                            File file = FileHelper.saveAvatarFileOnInternalStorage(ctx, avatar, Constants.CUSTOMER_AVATAR_FILE_NAME);
                            // The avatar is replaced by the file path only when the file exists.
                            // If the write fails or the file is absent, the customer keeps the
                            // avatar string the server returned.
                            if(file.exists())
                                response.getCustomer().setAvatar(file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                response.getCustomer().setActive(true);
                // Saved as active, so it becomes the current customer after the earlier mass
                // deactivation.
                response.getCustomer().save();
            }
            view.showMessage(ctx.getString(R.string.msg_login_succesfully));
            // Navigation happens only on an OK code; a rejected registration stays on this screen
            // with the server message.
            view.navigateToHomeView();
        }
        else
            view.showMessage(response.getResponse().getMessage());
    }
}
