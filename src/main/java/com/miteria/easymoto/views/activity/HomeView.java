/*
 * Runs the main screen. It creates a presenter bound to this view, wires a navigation drawer to
 * the action bar, and swaps the services, rate-prediction and profile fragments into one
 * container. The drawer header shows the stored current customer from CustomerDAO: name, email and
 * saved avatar file. On a fresh start it opens the services fragment, and when the GPS provider is
 * off it shows GPSDialog. The presenter answers through the IHomeView methods, which show a toast
 * or open LoginView, and the exit item hands this same presenter to ExitDialog.
 */
package com.miteria.easymoto.views.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.R;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.presenters.HomeViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IHomeViewPresenter;
import com.miteria.easymoto.views.dialog.ExitDialog;
import com.miteria.easymoto.views.dialog.GPSDialog;
import com.miteria.easymoto.views.fragment.PredictRateView;
import com.miteria.easymoto.views.fragment.ProfileView;
import com.miteria.easymoto.views.fragment.ServiceView;
import com.miteria.easymoto.views.interfaces.IHomeView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Home View
 * <p/>
 * Hosts the services, predict rate and profile screens behind a navigation drawer whose header
 * shows the current customer.
 */
public class HomeView extends AppCompatActivity implements IHomeView {

    private static final String TAG = HomeView.class.getName();
    /**
     * Created first in onCreate; ExitDialog receives this same instance.
     */
    private IHomeViewPresenter presenter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The NavigationView's first header view, kept so setHeaderInformation can refill it later.
     */
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Gets the application context, while the view itself is passed separately through
        // onCreate(this).
        presenter = new HomeViewPresenter(getApplicationContext());
        presenter.onCreate(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigationView);
        header = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        // Must run after header is assigned, because it looks up views inside it.
        setHeaderInformation();

        // Only on a fresh start. After a configuration change the fragment manager restores
        // whatever fragment was showing, and adding one here would replace it with the services
        // screen.
        if (savedInstanceState == null) {
            showFragment(new ServiceView());
        }
        // The location settings are offered when the GPS provider is off.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new GPSDialog().show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer, and every other item falls
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing this activity.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        // The launcher opens in its own task, and this activity stays alive behind it, so coming
        // back to the app shows this screen again.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    /**
     * Fills the drawer header with the current customer's name, email and avatar file.
     */
    public void setHeaderInformation() {
        Customer customer = CustomerDAO.getCurrentCustomer();
        // With no stored current customer, the header keeps its layout defaults.
        if (customer == null) {
            return;
        }
        ((TextView) header.findViewById(R.id.headerName)).setText(customer.getFirst_name() + " " + customer.getLast_name());
        ((TextView) header.findViewById(R.id.headerEmail)).setText(customer.getEmail());
        // The avatar is shown only when its file is still on disk; otherwise the layout's default
        // image stays.
        if (customer.getAvatar() != null && new File(customer.getAvatar()).exists()) {
            ((CircleImageView) header.findViewById(R.id.headerAvatar)).setImageBitmap(BitmapFactory.decodeFile(customer.getAvatar()));
        }
    }

    /**
     * Every choice closes the drawer and returns true, which marks the item as selected. The
     * password item opens a separate activity, exit shows ExitDialog with the presenter, and the
     * other items replace the fragment. An unknown id only closes the drawer.
     */
    private boolean onDrawerItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navServices:
                showFragment(new ServiceView());
                break;
            case R.id.navPredictRate:
                showFragment(new PredictRateView());
                break;
            case R.id.navProfile:
                showFragment(new ProfileView());
                break;
            case R.id.navChangePassword:
                startActivity(new Intent(this, ChangePasswordView.class));
                break;
            case R.id.navExit:
                ExitDialog exitDialog = new ExitDialog();
                exitDialog.setPresenter(presenter);
                exitDialog.show(getSupportFragmentManager(), TAG);
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace drops the fragment now in the container, and nothing is added to the back stack,
        // so Back never returns to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * This screen shows no loading indicator of its own; its fragments do.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getApplicationContext(), message);
    }

    @Override
    public void navigateToLoginView() {
        // LoginView starts on top of this activity without finishing it or clearing the task, so
        // this screen remains underneath.
        Intent i = new Intent(getApplicationContext(), LoginView.class);
        startActivity(i);
    }
}
