/*
 * Drives the account screens (register, login, forgotten password, change password) through their
 * real views against the servers StandInServers starts, and checks what the customer sees: toasts,
 * the next screen opened, and the customer rows stored on the device. Failures caught on the
 * device are read straight after the click. Anything that needs a server answer is polled with
 * waitFor. Each test first signs up a fresh account, and AppTest's counter keeps the emails
 * distinct across the run.
 */
package com.miteria.easymoto;

import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.views.activity.ChangePasswordView;
import com.miteria.easymoto.views.activity.ForgotPasswordView;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.activity.RegisterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void registerStoresTheActiveCustomerAndOpensHome() {
        // signUp has already waited for and consumed the screen opened after registering, so the
        // success toast has been shown and the customer row written.
        String email = signUp();
        Customer customer = CustomerDAO.getCurrentCustomer();
        assertEquals(email, customer.getEmail());
        // "ana" is the fixed first name that register types for every account.
        assertEquals("ana", customer.getFirst_name());
        assertEquals(app.getString(R.string.msg_login_succesfully), toast());
    }

    @Test
    public void registerRefusedShowsTheServersMessage() {
        String email = signUp();
        // Registering the same email again must be refused, because the server still holds the
        // account signUp just created.
        register(email);
        // The refusal arrives asynchronously, so the exact server text is polled for rather than
        // read once.
        waitFor(() -> "Ya existe una cuenta con ese correo.".equals(toast()));
        // After a refused registration no screen of the app's own may open; nextScreen skips
        // intents that have no component.
        assertNull(nextScreen());
    }

    @Test
    public void formsCheckEmptyFieldsBeforeTheEmailForm() {
        RegisterView register = Robolectric.setupActivity(RegisterView.class);
        // Every field is still empty, so the empty-values check fires before the email is looked
        // at.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.msg_empty_values), toast());
        type(register, R.id.txt_register_first_name, "ana");
        type(register, R.id.txt_register_last_name, "rojas");
        // All fields are now filled but the email has no "@", which moves the failure on to the
        // email check.
        type(register, R.id.txt_register_email, "ana.correo.example");
        type(register, R.id.txt_register_password, "x");
        type(register, R.id.txt_register_phone, "1");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.msg_invalid_email), toast());

        LoginView login = Robolectric.setupActivity(LoginView.class);
        // "ana@" has nothing after the "@" and is refused as an email as well.
        type(login, R.id.txt_login_email, "ana@");
        type(login, R.id.txt_login_password, "x");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.msg_invalid_email), toast());
        // A single space counts as an empty value, and that check wins over the email one.
        type(login, R.id.txt_login_email, " ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.msg_empty_values), toast());

        ForgotPasswordView forgot = Robolectric.setupActivity(ForgotPasswordView.class);
        type(forgot, R.id.txtEmail, "ana.correo");
        forgot.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.msg_invalid_email), toast());
        // None of the three forms reached a server, so no screen was opened.
        assertNull(nextScreen());
    }

    @Test
    public void loginReactivatesAReturningCustomerAndLeavesOnlyItActive() {
        String first = signUp();
        String second = signUp();
        // The first account logs in again after the second one became current.
        logIn(first, "secreta1");
        assertEquals(HomeView.class, waitForScreen());
        List<Customer> customers = new com.activeandroid.query.Select().from(Customer.class).execute();
        // Both accounts stay stored on the device, so logging in does not delete the other row.
        assertEquals(2, customers.size());
        assertEquals(first, CustomerDAO.getCurrentCustomer().getEmail());
        // Exactly one row is active, and the previous line shows it is the one just logged in.
        assertEquals(1, new com.activeandroid.query.Select().from(Customer.class).where("active = ?", true).execute().size());
        assertTrue(second != null);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String email = signUp();
        logIn(email, "otra");
        waitFor(() -> "Correo o contraseña incorrectos.".equals(toast()));
        assertNull(nextScreen());
    }

    @Test
    public void forgotPasswordGoesBackToLoginWithTheServersMessage() {
        String email = signUp();
        LoginView login = Robolectric.setupActivity(LoginView.class);
        // The link only starts ForgotPasswordView and Robolectric does not run it, so the test
        // sets up its own instance next.
        login.findViewById(R.id.txtChangePassword).performClick();
        assertEquals(ForgotPasswordView.class, waitForScreen());
        ForgotPasswordView forgot = Robolectric.setupActivity(ForgotPasswordView.class);
        type(forgot, R.id.txtEmail, email);
        forgot.findViewById(R.id.btnSend).performClick();
        // A successful reset returns to LoginView, with the server's message as the latest toast.
        assertEquals(LoginView.class, waitForScreen());
        assertEquals("Le enviamos una contraseña nueva a su correo.", toast());
    }

    @Test
    public void changePasswordNeedsMatchingNewOnesAndTheRightOldOne() {
        String email = signUp();
        ChangePasswordView change = Robolectric.setupActivity(ChangePasswordView.class);
        type(change, R.id.oldPassword, "secreta1");
        type(change, R.id.newPassword, "nueva22");
        type(change, R.id.newPasswordAgain, "nueva23");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The new passwords differ ("nueva22" and "nueva23"), which the device catches, so the
        // toast is there at once.
        assertEquals(app.getString(R.string.msg_passwords_not_equals_error), toast());

        type(change, R.id.oldPassword, "equivocada");
        // The new passwords now match and only the old one is wrong, which only the server can
        // tell.
        type(change, R.id.newPasswordAgain, "nueva22");
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> "La contraseña actual no es correcta.".equals(toast()));
        assertNull(nextScreen());

        type(change, R.id.oldPassword, "secreta1");
        // With the right old password the change succeeds and HomeView opens.
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(HomeView.class, waitForScreen());
        assertEquals("Contraseña actualizada.", toast());
        // Logging in with the new password shows that the server stored it.
        logIn(email, "nueva22");
        assertEquals(HomeView.class, waitForScreen());
    }
}
