/*
 * Checks how LoginView and RegisterView react to having no network: the connectivity error toast
 * appears and the system settings open. This is tested both when the loss is broadcast while they
 * run and when they start offline.
 */
package com.miteria.easymoto;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.activity.RegisterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConnectionTest extends AppTest {

    @Test
    public void aLostConnectionIsRebroadcastToLoginAndRegister() {
        Robolectric.setupActivity(LoginView.class);
        Robolectric.setupActivity(RegisterView.class);
        // From here on the manager reports no active network.
        goOffline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> app.getString(R.string.connectivity_error).equals(toast()));
        // One settings screen is opened per running activity, so both received the broadcast.
        assertEquals(2, settingsOpened());
    }

    @Test
    public void resumingOfflineOpensSettings() {
        goOffline();
        Robolectric.setupActivity(LoginView.class);
        // The check runs during setup, so the toast is there without waiting.
        assertEquals(app.getString(R.string.connectivity_error), toast());
        assertEquals(1, settingsOpened());
    }

    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private int settingsOpened() {
        int count = 0;
        Intent started;
        // Drains every started intent, counting only the settings actions.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            count += Settings.ACTION_SETTINGS.equals(started.getAction()) ? 1 : 0;
        }
        return count;
    }
}
