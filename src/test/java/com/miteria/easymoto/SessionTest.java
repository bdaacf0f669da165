package com.miteria.easymoto;

import android.support.design.widget.NavigationView;

import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.LoginView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTest {

    @Before
    public void expireTheSession() {
        signUp();
        Customer customer = CustomerDAO.getCurrentCustomer();
        customer.setToken("caducado");
        customer.save();
    }

    @Test
    public void aCallAnswered401ErasesLocalData() {
        HomeView home = Robolectric.setupActivity(HomeView.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navProfile, 0);
        // The profile screen is opened through the drawer menu, and its button exists only once
        // that screen is in place.
        waitFor(() -> home.findViewById(R.id.btnUpdateProfile) != null);
        home.findViewById(R.id.btnUpdateProfile).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.unauthorized_exception)));
        waitFor(() -> CustomerDAO.getCurrentCustomer() == null);
    }

    @Test
    public void aRideRequestAnswered401AlsoOpensLogin() {
        HomeView home = Robolectric.setupActivity(HomeView.class);
        askForRide(home, 6.2491, -75.5679);

        assertEquals(LoginView.class, waitForScreen());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.unauthorized_exception)));
        assertNull(CustomerDAO.getCurrentCustomer());
    }
}
