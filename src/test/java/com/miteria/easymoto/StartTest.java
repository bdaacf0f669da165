/*
 * Covers app start: the splash timer, the jump to HomeView when a customer is stored, and
 * MainView's permission flow. answer() stands in for the system's permission dialog: it reads the
 * request MainView started, grants the names in the shadow application when told to, and returns
 * the result to MainView. The login button and the snackbar show whether a permission was denied.
 */
package com.miteria.easymoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.MainView;
import com.miteria.easymoto.views.activity.SplashView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainViewAfterFiveSeconds() {
        Robolectric.setupActivity(SplashView.class);
        // Nothing may be started after 4 s, but one more second must start MainView, so the delay
        // lies between 4 and 5 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, nextScreen());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainView.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aStoredCustomerGoesOnToHome() {
        signUp();
        Robolectric.setupActivity(MainView.class);
        assertEquals(HomeView.class, waitForScreen());
    }

    @Test
    public void permissionsAreAskedOneAtATimeAndEachDenialKeepsLoginOff() {
        // All three start denied, so MainView has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainView main = Robolectric.setupActivity(MainView.class);
        View login = main.findViewById(R.id.btn_login_start);
        assertTrue(login.isEnabled());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(main, PackageManager.PERMISSION_GRANTED));
        assertTrue(login.isEnabled());
        // Granting location leads to a second request for storage; denying it disables login.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answer(main, PackageManager.PERMISSION_DENIED));
        assertFalse(login.isEnabled());
    }

    @Test
    public void aDeniedPermissionDisablesLoginAndTheSnackbarAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainView main = Robolectric.setupActivity(MainView.class);
        answer(main, PackageManager.PERMISSION_DENIED);
        View login = main.findViewById(R.id.btn_login_start);
        assertFalse(login.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.snackbarPosition).getVisibility());

        // Storage and camera are granted directly, so the snackbar's retry asks only for location,
        // and granting that re-enables login and hides the snackbar.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(main, PackageManager.PERMISSION_GRANTED));
        assertTrue(login.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.snackbarPosition).getVisibility());
    }

    /** Answers the permission request MainView made, as the system's dialog does; returns what it asked for. */
    private String answer(MainView main, int result) {
        // Activity.requestPermissions starts the system's request activity for a result, so the
        // shadow records it like any other started activity.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application too makes later permission checks agree with the
            // result sent back.
            shadowOf(app).grantPermissions(asked);
        }
        // The results array holds one entry, matching requests that name one permission, which is
        // why asked[0] is returned.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        shadowOf(getMainLooper()).idle();
        return asked[0];
    }
}
