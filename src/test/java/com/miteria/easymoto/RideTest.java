package com.miteria.easymoto;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.miteria.api_services.constants.ServiceStateType;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.daos.ServiceDAO;
import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.helpers.LocationHelper;
import com.miteria.easymoto.observers.ServiceObserver;
import com.miteria.easymoto.presenters.ArrivedViewPresenter;
import com.miteria.easymoto.presenters.MainPresenter;
import com.miteria.easymoto.views.activity.ArrivedView;
import com.miteria.easymoto.views.activity.BillView;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.fragment.ServiceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class RideTest extends AppTest {

    /**
     * Both are set by requestRide; services is the fragment shown on home, kept so that its
     * private presenter can be read by reflection.
     */
    private HomeView home;
    private ServiceView services;

    @Test
    public void aRideIsRequestedAndFollowedUntilTheRiderStartsIt() {
        String id = requestRide();
        View searching = home.findViewById(R.id.imgSearchingMotorized);
        // The searching image is kept in a variable so that its hiding after the accept and its
        // return after a give-up can both be checked.
        waitFor(searching::isShown);

        servers.rider("rider-accept", "service_id", id, "email", "juan.perez@riders.example");
        waitFor(() -> "Juan Perez".equals(text(home, R.id.lblMotorizedName)));
        assertEquals("3001234567", text(home, R.id.lblMotorizedPhone));
        assertEquals("ABC12D", text(home, R.id.lblMotorbikePlate));
        assertEquals("Yamaha", text(home, R.id.lblMotorbikeMark));
        assertEquals("true", home.findViewById(R.id.motorizedAvatar).getTag());
        assertTrue(home.findViewById(R.id.layoutMotorizedAssignedInfo).isShown());
        assertFalse(searching.isShown());

        // juan gives up and maria takes the ride: her motorbike replaces his.
        servers.rider("rider-give-up", "service_id", id);
        // rider-give-up puts the ride back to WAITING, frees the rider and clears it from the
        // ride, so the searching image must come back.
        waitFor(searching::isShown);
        // Juan is free again after giving up, so here the email is what decides which free rider
        // takes the ride.
        servers.rider("rider-accept", "service_id", id, "email", "maria.gomez@riders.example");
        waitFor(() -> "Maria Gomez".equals(text(home, R.id.lblMotorizedName)));
        assertEquals("XYZ98K", text(home, R.id.lblMotorbikePlate));
        assertEquals("Honda", text(home, R.id.lblMotorbikeMark));

        servers.rider("rider-start", "service_id", id);
        assertEquals(ArrivedView.class, waitForScreen());
        servers.rider("rider-give-up", "service_id", id);
    }

    @Test
    public void cancelDropsTheRideAndResetsTheScreen() {
        String id = requestRide();
        servers.rider("rider-accept", "service_id", id);
        waitFor(() -> ServiceDAO.getCurrentService().getMotorized() != null);
        // The avatar is expected as a file on disk; keeping a File for it lets the test check
        // after the cancel that the picture was deleted.
        File avatar = new File(ServiceDAO.getCurrentService().getMotorized().getAvatar());
        assertTrue(avatar.exists());

        home.findViewById(R.id.btnCancelService).performClick();
        // The cancel answer arrives later, so the test waits for the success toast before checking
        // the stored service, the file and the views.
        waitFor(() -> app.getString(R.string.msg_cancel_service_success).equals(toast()));
        assertNull(ServiceDAO.getCurrentService());
        assertFalse(avatar.exists());
        assertTrue(home.findViewById(R.id.btnStartService).isShown());
        assertFalse(home.findViewById(R.id.btnCancelService).isShown());
        assertFalse(home.findViewById(R.id.layoutMotorizedAssignedInfo).isShown());
        assertEquals("false", home.findViewById(R.id.motorizedAvatar).getTag());
    }

    @Test
    public void arrivedViewShowsTheRiderAndOpensTheBillWhenTheRideEnds() {
        String id = rideInProgress();
        // buildActivity keeps the controller, unlike setupActivity, so this screen can be paused
        // and resumed below.
        ActivityController<ArrivedView> screen = Robolectric.buildActivity(ArrivedView.class).setup();
        ArrivedView arrived = screen.get();
        waitFor(() -> "Juan Perez".equals(text(arrived, R.id.lblMotorizedName)));
        assertEquals("ABC12D", text(arrived, R.id.lblMotorbikePlate));

        // Left for another app, the screen stops polling and listening; back, it starts again.
        ServiceObserver observer = ServiceObserver.getInstance(app, MainPresenter.getmAPIClient());
        screen.pause();
        // The registered receivers are searched by type, since the test holds no reference to the
        // presenter's receiver.
        assertFalse(observer.isOnExecution());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof ArrivedViewPresenter.InnerServiceObserverBroadcastReceiver));
        screen.resume();
        assertTrue(observer.isOnExecution());

        servers.rider("rider-finish", "service_id", id, "latitude", "6.2440", "longitude", "-75.5890");
        assertEquals(BillView.class, waitForScreen());
        assertEquals(ServiceStateType.FINISHED.getState(), ServiceDAO.getCurrentService().getState());
    }

    @Test
    public void aPickupInATownGivesTheTownAsTheCity() {
        signUp();
        home = Robolectric.setupActivity(HomeView.class);
        // A pick-up point other than requestRide's; the city asserted is read from the customer's
        // stored location, not from the service.
        askForRide(home, 6.0911, -75.6357);
        waitFor(() -> ServiceDAO.getCurrentService() != null);
        assertEquals("Caldas", CustomerDAO.getCurrentCustomer().getLocation().getCity());
    }

    @Test
    public void arrivedViewGoesHomeWhenTheRiderGivesUp() {
        String id = rideInProgress();
        Robolectric.setupActivity(ArrivedView.class);
        servers.rider("rider-give-up", "service_id", id);
        assertEquals(HomeView.class, waitForScreen());
        assertEquals(app.getString(R.string.msg_cancel_by_motorized), toast());
    }

    @Test
    public void theBillShowsAddressesDistanceDurationAndTotal() {
        String id = rideInProgress();
        servers.rider("rider-finish", "service_id", id, "latitude", "6.2440", "longitude", "-75.5890");
        BillView bill = Robolectric.setupActivity(BillView.class);
        // Only once the total has text are the five fields read.
        waitFor(() -> text(bill, R.id.txtTotalRate).length() > 0);
        assertEquals("El Poblado Carrera 43A Astorga 1-50", text(bill, R.id.txtInitialAddress));
        assertEquals("Carrera 70 44-10", text(bill, R.id.txtFinalAddress));
        assertEquals("4.527 km", text(bill, R.id.txtDistance));
        assertEquals("11 m", text(bill, R.id.txtDuration));
        assertEquals("$8,700", text(bill, R.id.txtTotalRate));
    }

    @Test
    public void theRideScreenShowsAServerMessageAndResetsOnCancel() {
        requestRide();
        waitFor(home.findViewById(R.id.imgSearchingMotorized)::isShown);
        // With the observer stopped, the two broadcasts below are the only answers the screen
        // gets.
        ServiceObserver.getInstance(app, null).stopObserver();
        broadcast("{response: {code: 404, message: 'El servicio no existe.'}}");
        assertEquals("El servicio no existe.", toast());
        assertFalse(home.findViewById(R.id.btnStartService).isShown());
        broadcast("{response: {code: 200}, service: {_id: 1, state: 5}}");
        assertNull(ServiceDAO.getCurrentService());
        assertTrue(home.findViewById(R.id.btnStartService).isShown());
        assertFalse(home.findViewById(R.id.imgSearchingMotorized).isShown());
    }

    @Test
    public void aRideThatFinishesOpensTheBill() {
        String id = requestRide();
        servers.rider("rider-accept", "service_id", id);
        servers.rider("rider-finish", "service_id", id, "latitude", "6.2440", "longitude", "-75.5890");
        assertEquals(BillView.class, waitForScreen());
    }

    @Test
    public void arrivedViewGoesHomeWhenTheRideIsCanceled() {
        String id = rideInProgress();
        Robolectric.setupActivity(ArrivedView.class);
        ServiceObserver.getInstance(app, null).stopObserver();
        broadcast("{response: {code: 200}, service: {_id: 1, state: 5}}");
        assertEquals(HomeView.class, waitForScreen());
        // The Service row is kept but must now be inactive.
        assertFalse(new Select().from(Service.class).<Service>executeSingle().isActive());
        servers.rider("rider-give-up", "service_id", id);
    }

    /** What ServiceObserver broadcasts for each answer of common-get-service. */
    private void broadcast(String serviceResponse) {
        // setPackage limits delivery to this app's receivers; the extra's name is the one those
        // receivers read.
        Intent intent = new Intent("com.miteria.easymoto.filter_actions.SERVICE_INFORMATION_READY").setPackage(app.getPackageName());
        intent.putExtra("serviceResponseElement", new Gson().fromJson(serviceResponse, ServiceResponse.class));
        app.sendBroadcast(intent);
        // Robolectric delivers the broadcast on the main looper, so it is run until empty before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Signs up, taps a point on the services map and confirms it as the pick-up address. */
    private String requestRide() {
        signUp();
        home = Robolectric.setupActivity(HomeView.class);
        services = (ServiceView) shown(home);
        askForRide(home, 6.2088, -75.5684);
        assertEquals("El Poblado Carrera 43A Astorga 1-50", text(home, R.id.txtCurrentAddress));
        waitFor(() -> ServiceDAO.getCurrentService() != null);
        Service service = ServiceDAO.getCurrentService();
        assertEquals(ServiceStateType.WAITING.getState(), service.getState());
        // The device's location provider reports where the customer is.
        Location device = new Location("gps");
        device.setLatitude(6.2088);
        device.setLongitude(-75.5684);
        // The presenter is private in ServiceView, so reflection fetches it, and the fix is
        // reported at the same point as the pick-up.
        LocationHelper.getInstance(app, (MainPresenter) field(services, "presenter")).onLocationChanged(device);
        return String.valueOf(service.get_id());
    }

    /** A requested ride that a rider took and started: ServiceView moves on to ArrivedView. */
    private String rideInProgress() {
        String id = requestRide();
        servers.rider("rider-accept", "service_id", id);
        servers.rider("rider-start", "service_id", id);
        assertEquals(ArrivedView.class, waitForScreen());
        return id;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found and ends as IllegalStateException.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
