/*
 * Collects first name, last name, email, password and phone, checks them locally and passes them
 * to the registration presenter, which answers through the IRegisterView callbacks here: the
 * loading dialog, toast messages and navigation to the home view. onCreate creates the presenter,
 * hands it this activity and builds the progress dialog before any button can start a request.
 * Between onResume and onPause a receiver listens for the app's network broadcast, a new one on
 * each resume. Losing connectivity at resume or by broadcast shows a toast and opens the system
 * settings, and back opens the home screen instead of closing the activity.
 */
package com.miteria.easymoto.views.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.miteria.easymoto.R;
import com.miteria.easymoto.boradcastreceiver.NetworkReceiver;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.RegisterViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IRegisterViewPresenter;
import com.miteria.easymoto.views.interfaces.IRegisterView;

/**
 * User Register View
 * <p/>
 * This view will manage the each logic/action performed on this GUI
 */

public class RegisterView extends AppCompatActivity implements IRegisterView{

    private static final String TAG = LoginView.class.getName();
    private NetworkHelper networkHelper;
    /**
     * Replaced by a fresh anonymous receiver on every resume; onPause unregisters the one the
     * latest resume registered.
     */
    private NetworkReceiver networkReceiver;
    private Button btnRegister;
    private EditText txtFirstName;
    private EditText txtLastName;
    private EditText txtEmail;
    private EditText txtPassword;
    private EditText txtPhone;
    private IRegisterViewPresenter presenter;
    /**
     * Built once in onCreate; showLoading and hideLoading check isShowing, so repeated calls do
     * nothing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        networkHelper = NetworkHelper.getInstance(getApplication());
        presenter = new RegisterViewPresenter(getApplicationContext());
        // Hands this activity to the presenter as its view before the register button is wired.
        presenter.onCreate(this);
        progressDialog = GUIHelper.progressDialog(this, getString(R.string.load_title),
                getString(R.string.load_message), R.drawable.ic_launcher);
        btnRegister = (Button) findViewById(R.id.btn_register);
        txtFirstName = (EditText) findViewById(R.id.txt_register_first_name);
        txtLastName = (EditText) findViewById(R.id.txt_register_last_name);
        txtEmail = (EditText) findViewById(R.id.txt_register_email);
        txtPassword= (EditText) findViewById(R.id.txt_register_password);
        txtPhone = (EditText) findViewById(R.id.txt_register_phone);
        // A registration goes out only when validateData passes; a failed check has already shown
        // its toast.
        btnRegister.setOnClickListener(view -> {
            if(validateData())
                registerPreRequest();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the settings screen still offline sends the
        // user back there.
        if (!networkHelper.isConnected()) {
            showMessage(getApplication().getString(R.string.connectivity_error));
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerNetworkReceiver in onResume, so broadcasts stop reaching this screen
        // once it leaves the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void navigateToHomeView() {
        // Started without flags and without finishing, so this screen stays beneath the home view
        // in the back stack.
        Intent i = new Intent(this, HomeView.class);
        startActivity(i);
    }

    @Override
    public void showLoading() {
        if (!progressDialog.isShowing())
            GUIHelper.showProgressDialog(progressDialog);
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing())
            GUIHelper.hideProgressDialog(progressDialog);
    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getApplicationContext(), message);
    }

    @Override
    public void onBackPressed() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(Constants.NETWORK_RECEIVER_ACTION);
        networkReceiver = new NetworkReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a false NETWORK_CONNECTION_READY extra reacts; a true value leaves the form
                // as it is.
                boolean networkConnectionReady = intent.getExtras().getBoolean(Constants.NETWORK_CONNECTION_READY);
                if (!networkConnectionReady) {
                    Log.d(TAG, "received on RegisterView");
                    showMessage(getApplication().getString(R.string.connectivity_error));
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        };
        registerReceiver(networkReceiver, filter);
    }

    private boolean validateData(){
        boolean valid = false;
        // Any of the five fields empty yields one empty-values toast before the email format is
        // looked at; phone and password get no format check here.
        if(ValidatorHelper.isEmptyField(txtFirstName.getText().toString()) || ValidatorHelper.isEmptyField(txtLastName.getText().toString())
                || ValidatorHelper.isEmptyField(txtEmail.getText().toString()) || ValidatorHelper.isEmptyField(txtPassword.getText().toString())
                    || ValidatorHelper.isEmptyField(txtPhone.getText().toString())){
            showMessage(getString(R.string.msg_empty_values));
        }else if(!ValidatorHelper.isEmail(txtEmail.getText().toString())){
            showMessage(getString(R.string.msg_invalid_email));
        }else{
            valid = true;
        }
        return valid;
    }

    private void registerPreRequest(){
        try{
            showLoading();
            // The presenter takes phone before password and email last, unlike the field order on
            // screen; all five are strings, so a swapped argument would still compile. Values are
            // trimmed after validation ran on the raw text.
            presenter.registerRequest(txtFirstName.getText().toString().trim(), txtLastName.getText().toString().trim(),
                    txtPhone.getText().toString().trim(), txtPassword.getText().toString().trim(), txtEmail.getText().toString().trim());
        }catch(EasyMotoException ex){
            showMessage(ex.getMessage());
            hideLoading();
        }
    }

}
