/*
 * Activity for changing the password: it checks three fields locally and passes the old and new
 * password to a ChangePasswordViewPresenter. onCreate builds the presenter, then the progress
 * dialog, then the widgets. A button click runs validate, and changePasswordRequest shows the
 * dialog and validates again before delegating. Validation failures become toasts; an
 * EasyMotoException from the presenter becomes a toast and closes the dialog, while closing it on
 * success is left to the presenter's callbacks.
 */
package com.miteria.easymoto.views.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.ChangePasswordViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IChangePasswordViewPresenter;
import com.miteria.easymoto.views.interfaces.IChangePasswordView;

public class ChangePasswordView extends AppCompatActivity implements IChangePasswordView {

    private final static String TAG = ChangePasswordView.class.getName();
    private IChangePasswordViewPresenter presenter;
    private ProgressDialog progressDialog;
    private EditText txtOldPassword;
    private EditText txtNewPassword;
    private EditText txtNewPasswordAgain;
    private Button btnChangePassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "created ...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        presenter = new ChangePasswordViewPresenter(getApplicationContext());
        presenter.onCreate(this);
        progressDialog = GUIHelper.progressDialog(this, getString(R.string.load_title), getString(R.string.load_message), R.drawable.ic_launcher);
        // Must come after setContentView, because the widgets are looked up in that layout.
        configWidgets();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back starts the home intent in a new task rather than finishing this activity.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    /**
     * Configure the form components.
     */
    private void configWidgets() {
        //Main Controls
        txtOldPassword = findViewById(R.id.oldPassword);
        txtNewPassword = findViewById(R.id.newPassword);
        txtNewPasswordAgain = findViewById(R.id.newPasswordAgain);
        btnChangePassword = findViewById(R.id.btnChangePassword);

        //Change password button  action
        btnChangePassword.setOnClickListener(v -> {
            // The check runs here and once more inside changePasswordRequest before anything is
            // sent.
            if (validate()) {
                changePasswordRequest();
            }
        });

    }

    /**
     * Check if the empty fields have text
     * Check if both new passwords are equal
     */
    private boolean validate() {
        boolean validate = false;
        // All three fields must pass ValidatorHelper.isEmptyField before the match check; any
        // empty one yields the msg_empty_values toast and false.
        if (!ValidatorHelper.isEmptyField(txtOldPassword.getText().toString()) &&
                !ValidatorHelper.isEmptyField(txtNewPassword.getText().toString()) &&
                !ValidatorHelper.isEmptyField(txtNewPasswordAgain.getText().toString())) {
            // Both entries are trimmed before comparing, so "abc " and "abc" count as equal,
            // although the untrimmed text is what gets sent.
            if (txtNewPassword.getText().toString().trim().equals(txtNewPasswordAgain.getText().toString().trim())) {
                validate = true;
            } else {
                showMessage(getResources().getString(R.string.msg_passwords_not_equals_error));
            }
        } else {
            showMessage(getResources().getString(R.string.msg_empty_values));
        }
        return validate;
    }

    /**
     * Request new password in server
     */
    private void changePasswordRequest() {
        try {
            showLoading();
            if (validate()) {
                // The raw, untrimmed text of the old and new fields is sent; the repeat field only
                // serves the match check.
                presenter.changePasswordRequest(txtOldPassword.getText().toString(), txtNewPassword.getText().toString());
            }
        } catch (EasyMotoException ex) {
            showMessage(ex.getMessage());
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // The isShowing guard keeps repeated show or hide calls from stacking or re-dismissing the
        // dialog.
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
        NotificationHelper.showCenterToast(getApplicationContext(), message);
    }

    @Override
    public void navigateToHomeView() {
        Intent i = new Intent(this, HomeView.class);
        startActivity(i);
    }
}
