/*
 * Base for the app tests. It runs the real activities on the Robolectric host, starts the servers
 * from StandInServers once and points the app at them, and gives subclasses steps such as signing
 * up, logging in and typing. Asynchronous results are reached through waitFor, which keeps running
 * the main looper until a condition holds; nextScreen, waitForScreen, shown and tapOk all build on
 * it. Each test starts with permissions granted. Each test ends by stopping the service observer
 * and clearing the presenters' static receivers, so nothing from one test reacts in the next.
 */
package com.miteria.easymoto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.miteria.easymoto.observers.ServiceObserver;
import com.miteria.easymoto.presenters.ArrivedViewPresenter;
import com.miteria.easymoto.presenters.ServiceViewPresenter;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.activity.RegisterView;
import com.miteria.easymoto.views.fragment.ServiceView;
import com.miteria.stubs.servers.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on the Robolectric host, pointed at the stand-in servers, which start once a run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the servers and the accounts stored on them last for the whole run rather than
     * for one test.
     */
    protected static StandInServers servers;
    /**
     * Counts the accounts made in this run. The servers keep earlier accounts, so each new email
     * must differ.
     */
    private static int accounts;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Only the first test of the run starts the servers; later tests reuse them.
        if (servers == null) {
            servers = StandInServers.start(0, 0, 0).pointAppAtThem();
        }
        app = RuntimeEnvironment.getApplication();
        // Location, storage and camera are granted up front, so the app's checks for these
        // permissions find them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A process ends here: the app's singletons and static receivers go with it. */
    @After
    public void endProcess() throws Exception {
        // The observer is reached through its getInstance singleton, and stopping it keeps it from
        // running on into the next test.
        ServiceObserver.getInstance(app, null).stopObserver();
        for (Class<?> presenter : new Class<?>[]{ServiceViewPresenter.class, ArrivedViewPresenter.class}) {
            // The field is looked up by name. If it is renamed in either presenter, this throws
            // NoSuchFieldException and every test fails.
            java.lang.reflect.Field receiver = presenter.getDeclaredField("observerReceiver");
            receiver.setAccessible(true);
            // A null target is how reflection sets a static field.
            receiver.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 20,000 ms after the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first lets queued main-thread work, such as posted server answers, run before
            // the condition is checked.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline has passed and the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short pause between polls lets work on other threads post its results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next screen of the app's own that was opened, or null. */
    protected Intent nextScreen() {
        Intent next;
        // Drains started intents that have no component, such as settings actions, until an
        // explicit one turns up or none remain. Each call consumes what it reads.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    protected Class<?> waitForScreen() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen()) != null);
        try {
            // The component's class name becomes the screen's class, so callers compare against,
            // for example, HomeView.class.
            return Class.forName(next[0].getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String toast() {
        // Only the most recent toast is read, so any later message hides an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a new account through RegisterView; it is stored as the current customer. */
    protected String signUp() {
        String email = "cliente" + (++accounts) + "@correo.example";
        register(email);
        // A registration counts as successful only when a screen opens. This waits for that screen
        // and consumes its intent, and times out if the server refuses.
        waitForScreen();
        return email;
    }

    protected static void register(String email) {
        RegisterView register = Robolectric.setupActivity(RegisterView.class);
        type(register, R.id.txt_register_first_name, "ana");
        type(register, R.id.txt_register_last_name, "rojas");
        type(register, R.id.txt_register_email, email);
        // Every account gets "secreta1", which the tests reuse to log in.
        type(register, R.id.txt_register_password, "secreta1");
        type(register, R.id.txt_register_phone, "3005550000");
        register.findViewById(R.id.btn_register).performClick();
    }

    protected static void logIn(String email, String password) {
        LoginView login = Robolectric.setupActivity(LoginView.class);
        type(login, R.id.txt_login_email, email);
        type(login, R.id.txt_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The screen HomeView's drawer shows now. */
    protected static Fragment shown(HomeView home) {
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        // The wait can succeed on the old fragment while a replacement is still pending. Running
        // the pending transactions first makes the read return the screen just chosen.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits for the dialog shown under this tag and taps its OK button. */
    protected static DialogFragment tapOk(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Taps a point on the services map, then Start, and confirms the address it shows. */
    protected static void askForRide(HomeView home, double latitude, double longitude) {
        ((ServiceView) shown(home)).clickOnMap(new GeoPoint(latitude, longitude));
        // The address text fills in only after the tapped point is resolved, so Start is pressed
        // after that.
        waitFor(() -> !((TextView) home.findViewById(R.id.txtCurrentAddress)).getText().toString().isEmpty());
        home.findViewById(R.id.btnStartService).performClick();
        // The confirmation dialog is shown with the ServiceView class name as its tag.
        tapOk(home, ServiceView.class.getName());
    }
}
