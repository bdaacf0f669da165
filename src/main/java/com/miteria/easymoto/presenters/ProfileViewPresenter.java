/*
 * Sends the current customer's edited profile to the server and, on success, copies the same
 * values into the locally stored customer. `onCreate` must supply the view before `onResume` or
 * `updateProfileRequest` run, since each of them calls it. `updateProfileRequest` builds the
 * request map, subscribes on an IO thread and delivers results on the main thread.
 * `updateProfileComplete` then reads that same map back, so the local record is updated from what
 * was sent, not from the server reply.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.miteria.api_services.constants.Keys;
import com.miteria.api_services.constants.ServerResponseCode;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.wrappers.MainResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.FileHelper;
import com.miteria.easymoto.helpers.ImageHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.presenters.interfaces.IProfileViewPresenter;
import com.miteria.easymoto.views.interfaces.IProfileView;

import java.io.IOException;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileViewPresenter extends MainPresenter implements IProfileViewPresenter
{
    private static final String TAG = ProfileViewPresenter.class.getName();
    /**
     * Set only by `onCreate`; it stays null until then.
     */
    private IProfileView view;

    public ProfileViewPresenter(Context ctx)
    {
        super(ctx);
    }

    @Override
    public void onCreate(IProfileView view)
    {
        this.view = view;
    }

    @Override
    public void onResume()
    {
        // Re-read from the local store on every resume, so changes saved by
        // `updateProfileComplete` show up when the screen returns.
        Customer customer = CustomerDAO.getCurrentCustomer();
        view.loadCustomerInformation(customer);
    }

    @Override
    public void updateProfileRequest(String firstName, String lastName, String phone, String email, Bitmap avatar) throws EasyMotoException
    {
        try
        {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();

            // Final so the success lambda can capture it and pass it on to
            // `updateProfileComplete`, which reads the fields back out of it.
            final HashMap<String, String> dataToServer = new HashMap<>();
            dataToServer.put(Keys.CUSTOMER_ID, String.valueOf(currentCustomer.get_id()));
            dataToServer.put(Keys.FIRST_NAME, firstName);
            dataToServer.put(Keys.LAST_NAME, lastName);
            dataToServer.put(Keys.PHONE, phone);
            dataToServer.put(Keys.EMAIL, email);
            // The bitmap travels as Base64 and is decoded again on success to write the avatar
            // file.
            dataToServer.put(Keys.AVATAR, ImageHelper.toBase64(avatar));

            // The authorization value is the `Keys.AUTHORIZATION` prefix joined directly to the
            // stored token; callbacks run on the main thread because they touch the view.
            mAPIClient.customerUpdateProfile(Keys.AUTHORIZATION + currentCustomer.getToken(), dataToServer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                    (
                            mainResponse ->
                            {
                                Log.i(TAG, mainResponse.toString());
                                updateProfileComplete(mainResponse, dataToServer);
                            },

                            error ->
                            {
                                // An unauthorized error ends the session through exitEasyMoto;
                                // any other shows the connection error.
                                if (NetworkHelper.RequestExceptionsHandler.isUnauthorizedException(error))
                                {
                                    view.showMessage(ctx.getString(R.string.unauthorized_exception));
                                    exitEasyMoto();
                                } else
                                {
                                    view.showMessage(ctx.getString(R.string.msg_connection_error));
                                }
                                // Runs after either branch, so the loading indicator is cleared on
                                // every failure.
                                view.hideLoading();
                            },

                            () -> Log.d(TAG, "updateProfileRequest complete!")
                    );
        } catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception thrown while building or subscribing the request is rethrown as an
            // `EasyMotoException` with code 9000; failures after subscription go to the error
            // callback instead.
            throw new EasyMotoException(ctx.getString(R.string.motorized_assigned_information_request_error), 9000);
        }
    }

    private void updateProfileComplete(MainResponse response, HashMap<String, String> dataToServer)
    {
        // Cleared before the code check, so it also ends on a rejected update.
        view.hideLoading();
        // Only an OK code changes local data; any other code just shows the server's message
        // below.
        if(response.getResponse().getCode() == ServerResponseCode.OK.getCode())
        {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            currentCustomer.setFirst_name(dataToServer.get(Keys.FIRST_NAME));
            currentCustomer.setLast_name(dataToServer.get(Keys.LAST_NAME));
            currentCustomer.setEmail(dataToServer.get(Keys.EMAIL));
            currentCustomer.setPhone(dataToServer.get(Keys.PHONE));
            try
            {
                currentCustomer.setAvatar(FileHelper.saveAvatarFileOnInternalStorage(ctx, ImageHelper.fromBase64(dataToServer.get(Keys.AVATAR)), Constants.CUSTOMER_AVATAR_FILE_NAME).getAbsolutePath());
            } catch (IOException e) {
                // The other fields are still stored; the customer keeps the previous avatar.
                e.printStackTrace();
            }
            // One save after all setters persists the text fields, and the new avatar path only if
            // the file write succeeded.
            currentCustomer.save();
            view.setUserInformationOnMenu();
        }

        // Shown for both outcomes, since the success branch does not return early.
        view.showMessage(response.getResponse().getMessage());
    }
}
