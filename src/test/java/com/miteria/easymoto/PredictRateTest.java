/*
 * Exercises the rate-prediction fragment inside HomeView. Two taps on its map mark a trip, and
 * Start then asks the servers for a possible rate and shows it in a dialog. The dialog's
 * Parcelable argument must survive a round trip through a Parcel. The tests also check the map
 * circle's colour, that a third tap starts the trip over, and the toast when there is no location
 * fix. Each test begins in openPredictRate, which signs up and moves the drawer to this screen.
 * tap waits for the marker count to change, so a tap that leaves it unchanged times out.
 */
package com.miteria.easymoto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miteria.api_services.models.GoogleDistanceAPIElement;
import com.miteria.api_services.models.wrappers.PossibleRateResponse;
import com.miteria.easymoto.helpers.OSMMapHelper;
import com.miteria.easymoto.views.activity.HomeView;
import com.miteria.easymoto.views.fragment.PredictRateView;
import com.miteria.easymoto.views.fragment.ServiceView;

import org.junit.Before;
import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class PredictRateTest extends AppTest {

    /**
     * The expected initial address for the first tapped point.
     */
    private static final String POBLADO = "Carrera 43A 1-50, Astorga, El Poblado, Medellín, Antioquia, Colombia";
    /**
     * The expected final address for the second tapped point.
     */
    private static final String LAURELES = "Carrera 70 44-10, Estadio, Laureles, Medellín, Antioquia, Colombia";
    private HomeView home;
    private PredictRateView predict;

    @Before
    public void openPredictRate() {
        signUp();
        home = Robolectric.setupActivity(HomeView.class);
        ServiceView services = (ServiceView) shown(home);
        // The customer's place comes from the services map first, as on the home screen.
        services.clickOnMap(new GeoPoint(6.2088, -75.5684));
        // The services screen has resolved the tapped point once its address field is filled.
        waitFor(() -> !((TextView) home.findViewById(R.id.txtCurrentAddress)).getText().toString().isEmpty());
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navPredictRate, 0);
        predict = (PredictRateView) shown(home);
    }

    @Test
    public void twoPointsGiveTheRateOfTheTrip() {
        // The first tap is the trip's start and the second its end.
        tap(6.2088, -75.5684);
        tap(6.2441, -75.5889);
        home.findViewById(R.id.btnStartService).performClick();
        // The result dialog appears only after the servers answer, so it is polled for.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(POBLADO, text(dialog, R.id.txtInitialAddress));
        assertEquals(LAURELES, text(dialog, R.id.txtFinalAddress));
        assertEquals("4.5 km", text(dialog, R.id.txtDistance));
        assertEquals("11 min", text(dialog, R.id.txtDuration));
        // The total is formatted like RegionHelper's money format, with a dollar sign and a
        // thousands comma.
        assertEquals("$8,700", text(dialog, R.id.txtTotalRate));

        // The dialog's argument, as a restored dialog reads it back, keeps the rate.
        PossibleRateResponse restored = throughParcel(dialog.getArguments().getParcelable("possibleRateElement"));
        assertEquals("$8,700", restored.getPossibleRate().getTotal());
        assertEquals(LAURELES, restored.getPossibleRate().getDistance_duration().getFinal_address());
    }

    @Test
    public void aDistanceElementKeepsItsDistanceAndDurationThroughAParcel() {
        // Gson parses the unquoted, single-quoted JSON leniently, and the element then goes
        // through a Parcel.
        GoogleDistanceAPIElement element = throughParcel(new Gson().fromJson(
                "{distance: {text: '4.5 km', value: 4527}, duration: {text: '11 min', value: 652}, status: 'OK'}",
                GoogleDistanceAPIElement.class));
        // 4527 is the distance value and must come back unchanged.
        assertEquals(4527, element.getDistance().getValue());
        assertEquals("11 min", element.getDuration().getText());
    }

    @Test
    public void theMapCircleIsFilledWithTheShadowColour() {
        // A bare helper on a new MapView, so the circle added here is the newest overlay.
        OSMMapHelper helper = new OSMMapHelper(predict, new MapView(home), null);
        helper.addCircle(new GeoPoint(6.2088, -75.5684));
        java.util.List<Overlay> overlays = helper.getMap().getOverlays();
        // The circle is the last overlay added, and its fill must equal the shadows colour
        // resource.
        assertEquals(app.getResources().getColor(R.color.shadows), ((Polygon) overlays.get(overlays.size() - 1)).getFillColor());
    }

    @Test
    public void aThirdTapStartsOverAndOnePointIsNotEnough() {
        // With no point tapped yet, Start refuses with the not-ready toast.
        home.findViewById(R.id.btnStartService).performClick();
        assertEquals(app.getString(R.string.predict_rate_calculate_not_ready), toast());
        tap(6.2088, -75.5684);
        tap(6.2441, -75.5889);
        assertEquals(2, markers());
        tap(6.2311, -75.5901);
        // The third tap clears both marks and leaves only its own.
        assertEquals(1, markers());
        home.findViewById(R.id.btnStartService).performClick();
        // A single point is still not enough for a trip.
        assertEquals(app.getString(R.string.predict_rate_calculate_not_ready), toast());
    }

    @Test
    public void myLocationSaysSoWhenTheDeviceHasNoFix() {
        home.findViewById(R.id.btnToMyCurrentLocation).performClick();
        // The host has no location fix, so the button reports the request error.
        assertEquals(app.getString(R.string.current_location_request_error), toast());
    }

    private void tap(double latitude, double longitude) {
        // The count is taken before the tap so the wait can tell when the map has redrawn its
        // markers.
        int before = markers();
        predict.clickOnMap(new GeoPoint(latitude, longitude));
        waitFor(() -> markers() != before);
    }

    private int markers() {
        int markers = 0;
        for (Overlay overlay : ((MapView) home.findViewById(R.id.map)).getOverlays()) {
            markers += overlay instanceof Marker ? 1 : 0;
        }
        return markers;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T value) {
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name with the content, and readParcelable needs that
        // name to find the CREATOR.
        parcel.writeParcelable(value, 0);
        // Rewinds so reading starts at the first byte written.
        parcel.setDataPosition(0);
        // The value's own class loader is passed so its class can be found while reading.
        return (T) parcel.readParcelable(value.getClass().getClassLoader());
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
