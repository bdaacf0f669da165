package com.miteria.easymoto;

import android.Manifest;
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
    public void aDeniedPermissionDisablesLoginAndTheSnackbarAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainView main = Robolectric.setupActivity(MainView.class);
        main.onRequestPermissionsResult(900, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        View login = main.findViewById(R.id.btn_login_start);
        assertFalse(login.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.snackbarPosition).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        main.onRequestPermissionsResult(900, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(login.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.snackbarPosition).getVisibility());
    }
}
