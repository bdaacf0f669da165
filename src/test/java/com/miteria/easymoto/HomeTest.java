/*
 * Covers HomeView after sign-up. The drawer header shows the current customer, and each drawer
 * item either swaps the fragment in the container or opens a screen. The exit item logs out
 * through a confirm dialog and empties the local tables. A disabled GPS provider brings up a
 * dialog that leads to the location settings. Dialogs are confirmed through tapOk, with the
 * HomeView class name as the tag.
 */
package com.miteria.easymoto;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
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
        // The header joins first and last name with one space, using the fixed names that register
        // types.
        assertEquals("ana rojas", ((TextView) navigation.getHeaderView(0).findViewById(R.id.headerName)).getText().toString());
        assertEquals(email, ((TextView) navigation.getHeaderView(0).findViewById(R.id.headerEmail)).getText().toString());
        // Services is the screen HomeView opens with.
        assertTrue(shown(home) instanceof ServiceView);

        navigation.getMenu().performIdentifierAction(R.id.navPredictRate, 0);
        assertTrue(shown(home) instanceof PredictRateView);
        navigation.getMenu().performIdentifierAction(R.id.navProfile, 0);
        assertTrue(shown(home) instanceof ProfileView);
        navigation.getMenu().performIdentifierAction(R.id.navServices, 0);
        assertTrue(shown(home) instanceof ServiceView);
        // Change password is its own activity rather than a fragment, so it is read as the next
        // screen.
        navigation.getMenu().performIdentifierAction(R.id.navChangePassword, 0);
        assertEquals(ChangePasswordView.class, waitForScreen());
    }

    @Test
    public void exitLogsOutErasingLocalData() {
        signUp();
        HomeView home = Robolectric.setupActivity(HomeView.class);
        NavigationView navigation = home.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.navExit, 0);
        // tapOk returns the dialog it confirmed, so its type shows which dialog was up.
        assertTrue(tapOk(home, HomeView.class.getName()) instanceof ExitDialog);
        assertEquals(LoginView.class, waitForScreen());
        // Logging out removes every stored customer and location row, not only the active one.
        assertEquals(0, new Select().from(Customer.class).execute().size());
        assertEquals(0, new Select().from(Location.class).execute().size());
    }

    @Test
    public void gpsDialogOffersTheLocationSettingsWhenLocationIsOff() {
        signUp();
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is turned off before HomeView is created, so the check on start finds it disabled.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeView home = Robolectric.setupActivity(HomeView.class);
        assertTrue(tapOk(home, HomeView.class.getName()) instanceof GPSDialog);
        waitFor(() -> {
            // Read directly rather than through nextScreen, which would skip this settings intent
            // because it has no component.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction());
        });
    }
}
