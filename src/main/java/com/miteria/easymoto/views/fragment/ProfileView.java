/*
 * Shows and edits the logged-in customer's profile: name, email, phone and avatar image. The
 * presenter is created in onCreate and asked to load data once the view fields are bound, and it
 * fills them through loadCustomerInformation. Tapping the avatar starts the camera, and the
 * returned thumbnail replaces the displayed image. The Update button validates the fields and then
 * passes the trimmed text plus the current avatar bitmap to the presenter. The spinner and the
 * toasts are shared by validation, request failures and presenter callbacks.
 */
package com.miteria.easymoto.views.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.miteria.api_services.models.Customer;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.ProfileViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IProfileViewPresenter;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.interfaces.IProfileView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ProfileView extends Fragment implements IProfileView {
    private static final String TAG = ProfileView.class.getName();

    private EditText txtFirstName;
    private EditText txtLastName;
    private EditText txtEmail;
    private EditText txtPhone;
    private Button btnUpdateProfile;
    private CircleImageView avatar;

    private ProgressDialog progressDialog;

    private IProfileViewPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfileViewPresenter(getActivity());
        presenter.onCreate(this);

        // Built in onCreate rather than onCreateView, so one dialog instance serves the whole
        // fragment lifetime.
        progressDialog = GUIHelper.progressDialog(getActivity(), getString(R.string.load_title), getString(R.string.load_message), R.drawable.ic_launcher);

        getActivity().setTitle(getString(R.string.profile_title));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        avatar = (CircleImageView) view.findViewById(R.id.userAvatar);
        txtFirstName = (EditText) view.findViewById(R.id.txtFirstName);
        txtLastName = (EditText) view.findViewById(R.id.txtLastName);
        txtEmail = (EditText) view.findViewById(R.id.txtEmail);
        txtPhone = (EditText) view.findViewById(R.id.txtPhone);

        btnUpdateProfile = (Button) view.findViewById(R.id.btnUpdateProfile);

        btnUpdateProfile.setOnClickListener(v -> {
            if (validateData()) {
                updateProfilePreRequest();
            }
        });

        avatar.setOnClickListener(v ->{takePhoto();});

        // The presenter's resume step runs here, on every view creation, after all fields are
        // found, so it can safely fill them; onResume itself does nothing more than super.
        presenter.onResume();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "photo has been taken");
        Bitmap thumbnail;
        // Results with any other request code than the one takePhoto passes are ignored.
        if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null){
                // With ACTION_IMAGE_CAPTURE and no output file given, the camera app returns a
                // small thumbnail Bitmap under the "data" extra, which is used directly as the new
                // avatar.
                thumbnail = (Bitmap)data.getExtras().get("data");
                setAvatarOnView(thumbnail);
            } else {
                Log.d(TAG, "error from camera photo");
            }
        }
    }

    @Override
    public void showLoading() {
        if (!progressDialog.isShowing()) {
            GUIHelper.showProgressDialog(progressDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            GUIHelper.hideProgressDialog(progressDialog);
        }
    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getActivity(), message);
    }

    @Override
    public void setUserInformationOnMenu() {
        // The cast requires this fragment to be hosted by HomeView; any other host activity makes
        // it throw ClassCastException.
        HomeView homeView = (HomeView) getActivity();
        homeView.setHeaderInformation();
    }

    @Override
    public void loadCustomerInformation(Customer customer) {
        txtLastName.setText(customer.getLast_name());
        txtFirstName.setText(customer.getFirst_name());
        txtEmail.setText(customer.getEmail());
        txtPhone.setText(customer.getPhone());

        // getAvatar is treated as a local file path; if no file exists there, the current image
        // stays and a toast is shown instead.
        File imgFile = new File(customer.getAvatar());
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            avatar.setImageBitmap(myBitmap);
        } else {
            showMessage(getString(R.string.msg_avatar_does_not_exist));
        }
    }


    /*
    * -------------------------------------------------------------------------------------------
    * PRIVATE METHODS
    * -------------------------------------------------------------------------------------------
    * */


    private boolean validateData() {
        boolean valid = false;

        // The three text fields are checked for emptiness first, and the email format is checked
        // only if they all pass, so the user sees at most one message per tap.
        if (!ValidatorHelper.isEmptyField(txtFirstName.getText().toString()) &&
                !ValidatorHelper.isEmptyField(txtLastName.getText().toString()) &&
                !ValidatorHelper.isEmptyField(txtPhone.getText().toString())) {

            if (ValidatorHelper.isEmail(txtEmail.getText().toString())) {
                valid = true;
            } else {
                showMessage(getString(R.string.msg_invalid_email));
            }

        } else {
            showMessage(getString(R.string.msg_empty_values));
        }

        return valid;
    }

    private void updateProfilePreRequest() {
        try {

            showLoading();

            presenter.updateProfileRequest(
                    txtFirstName.getText().toString().trim(),
                    txtLastName.getText().toString().trim(),
                    txtPhone.getText().toString().trim(),
                    txtEmail.getText().toString().trim(),
                    ((BitmapDrawable) avatar.getDrawable()).getBitmap()
            );

        } catch (EasyMotoException ex) {
            showMessage(ex.getMessage());
            // Hiding only happens on failure; on success the spinner stays up until the presenter
            // calls hideLoading.
            hideLoading();
        }
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no installed app can handle image capture, resolveActivity returns null and tapping
        // the avatar does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // startActivityFromFragment routes the result back to this fragment's
                // onActivityResult, where the request code is matched.
                getActivity().startActivityFromFragment(this, takePictureIntent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "Error on save file");
            }
        }
    }

    private void setAvatarOnView(Bitmap bitmap) {
        Log.d(TAG, "setAvatarOnView. Avatar image updated ...");
        avatar.setImageBitmap(bitmap);
    }

}
