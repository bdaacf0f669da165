package com.miteria.easymoto;

import android.content.Intent;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Location;
import com.miteria.easymoto.views.activity.ChangePasswordView;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.dialog.ExitDialog;
import com.miteria.easymoto.views.dialog.GPSDialog;
import com.miteria.easymoto.views.fragment.PredictRateView;
import com.miteria.easymoto.views.fragment.ProfileView;
import com.miteria.easymoto.views.fragment.ServiceView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void theDrawerShowsTheCustomerAndOpensEachScreen() {
        String email = signUp();
        HomeView home = Robolectric.setupActivity(HomeView.class);
        NavigationView navigation = home.findViewById(R.id.navigationView);
        assertEquals("ana rojas", ((TextView) navigation.getHeaderView(0).findViewById(R.id.headerName)).getText().toString());
        assertEquals(email, ((TextView) navigation.getHeaderView(0).findViewById(R.id.headerEmail)).getText().toString());
        assertTrue(shown(home) instanceof ServiceView);

        navigation.getMenu().performIdentifierAction(R.id.navPredictRate, 0);
        assertTrue(shown(home) instanceof PredictRateView);
        navigation.getMenu().performIdentifierAction(R.id.navProfile, 0);
        assertTrue(shown(home) instanceof ProfileView);
        navigation.getMenu().performIdentifierAction(R.id.navServices, 0);
        assertTrue(shown(home) instanceof ServiceView);
        navigation.getMenu().performIdentifierAction(R.id.navChangePassword, 0);
        assertEquals(ChangePasswordView.class, waitForScreen());
    }

    @Test
    public void exitLogsOutErasingLocalData() {
        signUp();
        HomeView home = Robolectric.setupActivity(HomeView.class);
        NavigationView navigation = home.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.navExit, 0);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeView.class.getName()) instanceof ExitDialog);
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(HomeView.class.getName());
        ((android.app.AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginView.class, waitForScreen());
        assertEquals(0, new Select().from(Customer.class).execute().size());
        assertEquals(0, new Select().from(Location.class).execute().size());
    }

    @Test
    public void gpsDialogOffersTheLocationSettingsWhenLocationIsOff() {
        signUp();
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeView home = Robolectric.setupActivity(HomeView.class);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeView.class.getName()) instanceof GPSDialog);
        DialogFragment gps = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(HomeView.class.getName());
        ((android.app.AlertDialog) gps.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction());
        });
    }

    private static Object shown(HomeView home) {
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
