/*
 * Tests the profile fragment, opened from HomeView's drawer after a fresh sign-up. Its fields
 * start from the current customer. An update stores the new name and avatar locally and refreshes
 * the drawer header, and a login after logging out brings the avatar back from the server as a
 * file. Field checks before an update are read at once, while the server's answer is polled.
 */
package com.miteria.easymoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.fragment.ProfileView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    private String email;
    private HomeView home;
    private ProfileView profile;

    @Before
    public void openProfile() {
        email = signUp();
        home = Robolectric.setupActivity(HomeView.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navProfile, 0);
        profile = (ProfileView) shown(home);
    }

    @Test
    public void anUpdateStoresTheCustomerAndAvatarAndRefreshesTheDrawer() {
        assertEquals("ana", text(R.id.txtFirstName));
        assertEquals(email, text(R.id.txtEmail));
        // A new account has no avatar yet, and the screen reports this when it opens.
        assertEquals(app.getString(R.string.msg_avatar_does_not_exist), toast());

        // No camera app on this host: the photo comes back as the camera would hand it.
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // A plain red 32x32 bitmap is enough to be stored as the avatar.
        photo.eraseColor(Color.RED);
        // The result is handed to the fragment directly, with the bitmap in the "data" extra.
        profile.onActivityResult(1888, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        type(home, R.id.txtFirstName, "Anabel");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        waitFor(() -> "Perfil actualizado.".equals(toast()));

        Customer customer = CustomerDAO.getCurrentCustomer();
        assertEquals("Anabel", customer.getFirst_name());
        // The avatar field holds a path to a file that now exists.
        assertTrue(new File(customer.getAvatar()).exists());
        NavigationView navigation = home.findViewById(R.id.navigationView);
        // The header shows the updated first name together with the unchanged last name.
        assertEquals("Anabel rojas", ((TextView) navigation.getHeaderView(0).findViewById(R.id.headerName)).getText().toString());

        // A later login on an emptied device stores the avatar the server now holds as a file.
        navigation.getMenu().performIdentifierAction(R.id.navExit, 0);
        // Confirming exit clears local data, so the current customer is gone afterwards.
        tapOk(home, HomeView.class.getName());
        assertEquals(LoginView.class, waitForScreen());
        assertEquals(null, CustomerDAO.getCurrentCustomer());
        logIn(email, "secreta1");
        waitFor(() -> CustomerDAO.getCurrentCustomer() != null);
        // The avatar file exists again, written after the login on the emptied device.
        assertTrue(new File(CustomerDAO.getCurrentCustomer().getAvatar()).exists());
    }

    @Test
    public void theFieldsAreCheckedBeforeAnUpdate() {
        // Emptying a single field is enough to trigger the empty-values check.
        type(home, R.id.txtPhone, "");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals(app.getString(R.string.msg_empty_values), toast());
        type(home, R.id.txtPhone, "3005550000");
        // With every field filled, an email with nothing after the "@" fails the email check.
        type(home, R.id.txtEmail, "ana@");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals(app.getString(R.string.msg_invalid_email), toast());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
