/*
 * Start screen that offers the login and registration screens and, on API 23 and later, asks at
 * runtime for fine location, external storage write and camera permission in that order.
 * validatePermissions requests only the first one still missing; onRequestPermissionsResult calls
 * it again after a grant, moving on to the next, or on a denial disables the login button and
 * shows an indefinite snackbar whose action restarts the same chain. The presenter is bound in
 * onCreate and notified on each onResume. The loading and message callbacks from IMainView have
 * empty bodies here.
 */
package com.miteria.easymoto.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.miteria.easymoto.R;
import com.miteria.easymoto.presenters.MainViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IMainViewPresenter;
import com.miteria.easymoto.views.interfaces.IMainView;

/**
 * Main View
 * <p/>
 * This view lets the user start the login or the registration and requests the permissions the app needs
 */

public class MainView extends AppCompatActivity implements IMainView {

    private static final String TAG = MainView.class.getName();
    private IMainViewPresenter presenter;
    private Button btnLoginStart;
    private Button btnRegisterStart;
    /**
     * Request codes for the three runtime requests; onRequestPermissionsResult switches on them to
     * tell which request answered, so they only need to differ from each other.
     */
    private final int LOCATION_PERMISSION_GROUP = 900;
    private final int STORAGE_PERMISSION_GROUP = 901;
    private final int CAMERA_PERMISSION_GROUP = 902;
    /**
     * Hosts the snackbar; showSnackLayout makes it visible on a denial and hideSnackLayout sets it
     * GONE after a grant.
     */
    private CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbarPosition);
        presenter = new MainViewPresenter(getApplicationContext());
        // Hands this activity to the presenter as its view before onResume forwards to it.
        presenter.onCreate(this);
        btnLoginStart = (Button) findViewById(R.id.btn_login_start);
        btnRegisterStart = (Button) findViewById(R.id.btn_register_start);
        btnLoginStart.setOnClickListener(v -> navigateToLoginView());
        btnRegisterStart.setOnClickListener(v -> navigateToRegisterView());
        // Runs on every creation, including a recreation after rotation, so the chain starts again
        // from location and skips whatever is already granted.
        validatePermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void navigateToLoginView() {
        Intent i = new Intent(getApplication(), LoginView.class);
        startActivity(i);
    }

    @Override
    public void navigateToRegisterView() {
        Intent i = new Intent(getApplication(), RegisterView.class);
        startActivity(i);
    }


    @Override
    public void navigateToHomeView() {
        Intent i = new Intent(getApplication(), HomeView.class);
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than the three are ignored. grantResults is empty when the request is
        // interrupted, and the length check treats that as a denial.
        switch (requestCode) {
            case LOCATION_PERMISSION_GROUP: {
                // Example: location denied gives grantResults {PERMISSION_DENIED}, which is -1, so
                // the login button is disabled and dimmed to alpha 0.5, the snackbar appears, and
                // storage and camera are not asked until location is granted.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showSnackBar();
                } else {
                    // A grant hides the layout and re-enables the login button, then the next
                    // permission still missing is asked for; its denial shows the snackbar again.
                    hideSnackLayout();
                    validatePermissions();
                }
                break;
            }
            case STORAGE_PERMISSION_GROUP: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showSnackBar();
                } else {
                    hideSnackLayout();
                    validatePermissions();
                }
                break;
            }
            case CAMERA_PERMISSION_GROUP: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showSnackBar();
                } else {
                    hideSnackLayout();
                    validatePermissions();
                }
                break;
            }
        }
    }

    private void validatePermissions(){
        // Below API 23 permissions are granted at install, so nothing is requested and the
        // snackbar never appears from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermissionGroupCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermissionGroupCheck != PackageManager.PERMISSION_GRANTED) {
                // Each permission is requested on its own with its own code, one at a time, since
                // a request made while another is pending is answered at once as a denial. Only
                // the first permission not yet granted is asked for, both here and when the
                // snackbar action or a grant calls this again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_GROUP);
                return;
            }

            // Reached only once location is granted.
            int storagePermissionGroupCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermissionGroupCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_GROUP);
                return;
            }

            // Last in the chain, so no return follows the request.
            int cameraPermissionGroupCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermissionGroupCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_GROUP);
            }
        }
    }

    /**
     * Disables and dims only the login button, leaving registration usable, and shows a snackbar
     * that stays until dismissed or replaced; each denial builds a new snackbar.
     */
    private void showSnackBar() {
        if(btnLoginStart.isEnabled()) {
            btnLoginStart.setEnabled(false);
            btnLoginStart.setAlpha(0.5f);
        }
        showSnackLayout();
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, getString(R.string.easymoto_permissions_text), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.view_permissions), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the user chose not to be asked again, the system answers this request
                        // with an immediate denial, so the snackbar returns.
                        validatePermissions();
                    }
                });
        snackbar.show();
    }

    /**
     * Each step is guarded by the current state, so calling this after every grant does nothing
     * when the layout is already hidden and the button enabled.
     */
    private void hideSnackLayout(){
        if (coordinatorLayout.getVisibility() == View.VISIBLE) {
            coordinatorLayout.setVisibility(View.GONE);
        }
        if(!btnLoginStart.isEnabled()) {
            btnLoginStart.setEnabled(true);
            btnLoginStart.setAlpha(1.0f);
        }
    }

    private void showSnackLayout(){
        if (coordinatorLayout.getVisibility() == View.GONE) {
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }
}
