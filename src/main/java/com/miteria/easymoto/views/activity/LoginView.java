/*
 * Collects an email and password, checks them locally and passes them to the login presenter,
 * which answers through the ILoginView callbacks implemented here: the loading dialog, toast
 * messages and navigation to the home view. onCreate must run first, since it builds the
 * presenter, hands it this activity and creates the progress dialog that showLoading and
 * hideLoading toggle. Between onResume and onPause a receiver listens for the app's network
 * broadcast, and each resume registers a new one that the matching pause removes. Losing
 * connectivity, found at resume or reported by broadcast, shows a toast and opens the system
 * settings screen.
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
import android.widget.TextView;

import com.miteria.easymoto.R;
import com.miteria.easymoto.boradcastreceiver.NetworkReceiver;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NetworkHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.LoginViewPresenter;
import com.miteria.easymoto.presenters.interfaces.ILoginViewPresenter;
import com.miteria.easymoto.views.interfaces.ILoginView;

/**
 * Login View
 * <p/>
 * This view will manage the each logic/action performed on this GUI
 */

public class LoginView extends AppCompatActivity implements ILoginView {

    private static final String TAG = LoginView.class.getName();
    private NetworkHelper networkHelper;
    /**
     * Replaced by a fresh anonymous receiver on every resume; onPause unregisters whichever one
     * the latest resume registered.
     */
    private NetworkReceiver networkReceiver;
    private Button btnLogin;
    private EditText txtEmail;
    private EditText txtPassword;
    private TextView changePassword;
    private ILoginViewPresenter presenter;
    /**
     * Built once in onCreate and reused; showLoading and hideLoading check isShowing first, so a
     * repeated call does nothing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        networkHelper = NetworkHelper.getInstance(getApplication());
        presenter = new LoginViewPresenter(getApplicationContext());
        // Hands this activity to the presenter as its view before any button can trigger a
        // request.
        presenter.onCreate(this);
        progressDialog = GUIHelper.progressDialog(this, getString(R.string.load_title),
                getString(R.string.load_message), R.drawable.ic_launcher);
        btnLogin = (Button) findViewById(R.id.btn_login);
        txtEmail = (EditText) findViewById(R.id.txt_login_email);
        txtPassword = (EditText) findViewById(R.id.txt_login_password);
        changePassword = (TextView) findViewById(R.id.txtChangePassword);

        // A login goes out only when validateData passes; a failed check has already shown its
        // toast.
        btnLogin.setOnClickListener(view -> {
            if(validateData())
                loginPreRequest();
        });
        changePassword.setOnClickListener(view -> navigateToChangePasswordView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including a return from the settings screen, so a user who
        // comes back still offline is sent there again.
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
    public void navigateToHomeView() {
        Intent i = new Intent(getApplicationContext(), HomeView.class);
        startActivity(i);
    }

    @Override
    public void navigateToChangePasswordView() {
        Intent i = new Intent(getApplicationContext(), ForgotPasswordView.class);
        startActivity(i);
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
                // Only a false NETWORK_CONNECTION_READY extra reacts; a true value is ignored and
                // the user stays on this screen.
                boolean networkConnectionReady = intent.getExtras().getBoolean(Constants.NETWORK_CONNECTION_READY);
                if (!networkConnectionReady) {
                    Log.d(TAG, "received on LoginView");
                    showMessage(getApplication().getString(R.string.connectivity_error));
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

            }
        };
        registerReceiver(networkReceiver, filter);
    }

    private boolean validateData(){
        boolean valid = false;
        // Emptiness is checked first for both fields, so an empty email reports empty values
        // rather than an invalid email, and only one toast is shown per attempt.
        if(ValidatorHelper.isEmptyField(txtEmail.getText().toString()) || ValidatorHelper.isEmptyField(txtPassword.getText().toString())){
            showMessage(getString(R.string.msg_empty_values));
        }else if(!ValidatorHelper.isEmail(txtEmail.getText().toString())){
            showMessage(getString(R.string.msg_invalid_email));
        }else{
            valid = true;
        }
        return valid;
    }

    private void loginPreRequest(){
        try{
            showLoading();
            // Both values are trimmed here, after validation ran on the untrimmed text.
            presenter.loginRequest(txtEmail.getText().toString().trim(), txtPassword.getText().toString().trim());
        }catch(EasyMotoException ex){
            showMessage(ex.getMessage());
            hideLoading();
        }
    }

}
