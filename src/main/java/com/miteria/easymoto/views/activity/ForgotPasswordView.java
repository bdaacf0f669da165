/*
 * Activity for requesting a password reset by email. The send button validates the address and, if
 * it passes, shows the progress dialog and hands the trimmed email to a
 * ForgotPasswordViewPresenter. The presenter reports back through showMessage, hideLoading and
 * navigateToLoginView; this class closes the dialog itself only when the request throws
 * EasyMotoException. Back sends the user to the device home screen instead of finishing the
 * activity.
 */
package com.miteria.easymoto.views.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.ForgotPasswordViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IForgotPasswordViewPresenter;
import com.miteria.easymoto.views.interfaces.IForgotPasswordView;

public class ForgotPasswordView extends AppCompatActivity implements IForgotPasswordView {

    private final static String TAG = ForgotPasswordView.class.getName();
    private IForgotPasswordViewPresenter presenter;
    private ProgressDialog progressDialog;
    private EditText txtEmail;
    private Button btnSend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        presenter = new ForgotPasswordViewPresenter(getApplicationContext());
        presenter.onCreate(this);
        progressDialog = GUIHelper.progressDialog(this, getString(R.string.load_title), getString(R.string.load_message), R.drawable.ic_launcher);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        btnSend = (Button) findViewById(R.id.btnSend);
        // Nothing is sent unless validateData returns true; its failures already show a toast.
        btnSend.setOnClickListener(v -> {
            if (validateData()) {
                changePasswordPreRequest();
            }
        });
    }

    @Override
    public void showLoading() {
        // The isShowing guards make show and hide safe to call repeatedly without stacking
        // dialogs.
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
    public void navigateToLoginView() {
        Intent i = new Intent(getApplicationContext(), LoginView.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Launches the home intent in a new task instead of calling super, so back never returns
        // to an earlier screen.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    /**
     * Validate the most important components inserted in the view of the user.
     */
    private boolean validateData() {
        boolean validate = false;
        // The empty check comes first, so a blank field shows msg_empty_values rather than
        // msg_invalid_email. The format check sees the untrimmed text, while the request sends the
        // trimmed one.
        if (ValidatorHelper.isEmptyField(txtEmail.getText().toString())) {
            showMessage(getString(R.string.msg_empty_values));
        } else {
            if (ValidatorHelper.isEmail(txtEmail.getText().toString())) {
                validate = true;
            } else {
                showMessage(getString(R.string.msg_invalid_email));
            }
        }
        return validate;
    }

    private void changePasswordPreRequest() {
        try {
            showLoading();
            // The address is trimmed before sending, so leading or trailing spaces are not part of
            // the request; on EasyMotoException the message is toasted and the dialog closed.
            presenter.changePasswordRequest(txtEmail.getText().toString().trim());
        } catch (EasyMotoException ex) {
            showMessage(ex.getMessage());
            hideLoading();
        }
    }
}
