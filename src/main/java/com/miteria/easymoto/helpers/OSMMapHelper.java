/*
 * Drives an osmdroid MapView for a fragment. It installs rotation, compass, my-location and
 * tap-event overlays, centers and zooms the map, draws markers and shaded circles, and forwards
 * single taps to the fragment through IOSMMapHelper. The constructor stores the view and its
 * controller before installing drawables, overlays and controls, since all of those use the view.
 * Markers and circles are plain overlays in the view's list, so deleteAllMarkers wipes everything
 * and rebuilds the defaults. A static method also turns a reverse-geocoding response into a
 * one-line address.
 */
package com.miteria.easymoto.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.miteria.api_services.models.wrappers.OSMReverseAPIResponse;
import com.miteria.easymoto.R;

import java.util.Locale;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import static com.miteria.easymoto.constants.MapParams.DEFAULT_OSM_MAP_RADIUS;
import static com.miteria.easymoto.constants.MapParams.DEFAULT_OSM_MAP_STROKE_WIDTH;
import static com.miteria.easymoto.constants.MapParams.DEFAULT_OSM_MAP_ZOOM;

public final class OSMMapHelper implements MapEventsReceiver, Marker.OnMarkerDragListener {

	private static final String TAG = OSMMapHelper.class.getSimpleName();
	private IOSMMapHelper listener;
	private Context mContext;
	private IMapController controller;
	private ProgressDialog mProgressDialog;
	private Geocoder mGeocoder;
	private Drawable currentMarker, destinationMarker;
	private MapView mMapView;
	private RotationGestureOverlay rotationGestureOverlay;
	private CompassOverlay compassOverlay;
	private MyLocationNewOverlay myLocationNewOverlay;
	private MapEventsOverlay mapEventsOverlay;

	public OSMMapHelper(Fragment fragment, MapView map, ProgressDialog progressDialog) {
		// The fragment must be attached, because its activity supplies the context, and it must
		// implement IOSMMapHelper or the cast throws.
		mContext = fragment.getActivity();
		mMapView = map;
		mProgressDialog = progressDialog;
		listener = (IOSMMapHelper) fragment;
		mGeocoder = new Geocoder(mContext, Locale.getDefault());
		controller = mMapView.getController();
		defaultDrawables();
		defaultOverlays();
		defaultControls();
	}

	public MapView getMap() {
		return mMapView;
	}

	/***
	 * centrar marcador en mi ubicación
	 */
	public void showMyCurrentLocation(Location currentLocation) {
		// centrar marcador de mi ubicación
		centerToLocation(currentLocation);
		// Centers the map first, then adds the current-location marker with the default title.
		addMarker(new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude()), currentMarker);
	}

	/***
	 * centrar el mapa en la ubicación indicada
	 */
	public void centerToLocation(Location location) {
		// The zoom is reset to DEFAULT_OSM_MAP_ZOOM every time, overriding any zoom the user
		// chose.
		controller.setZoom(DEFAULT_OSM_MAP_ZOOM);
		controller.animateTo(getGeopointFromLocation(location));
	}

	/***
	 * poner area o circulo del mapa
	 */
	public void addCircle(GeoPoint origin) {
		//add circle
		Polygon circle = new Polygon(mContext);
		// pointsAsCircle takes its radius in meters, so the circle spans DEFAULT_OSM_MAP_RADIUS
		// meters around the origin.
		circle.setPoints(Polygon.pointsAsCircle(origin, DEFAULT_OSM_MAP_RADIUS));
		circle.setFillColor(mContext.getResources().getColor(R.color.shadows));
		circle.setStrokeWidth(DEFAULT_OSM_MAP_STROKE_WIDTH);
		mMapView.getOverlays().add(circle);
		// invalidate forces a redraw so the new overlay appears at once.
		mMapView.invalidate();
	}

	/***
	 * añadir por defecto el current marker.
	 */
	public void addMarker(GeoPoint location, Drawable icon) {
		// Uses the localized current-location string as the title, so the info window always
		// opens.
		addMarker(location, icon, mContext.getString(R.string.marker_current_location));
	}

	/***
	 * agregar marcador al mapa
	 */
	public void addMarker(GeoPoint location, Drawable icon, String title) {
		/**
		 * Instancia del objeto Marker
		 */
		Marker startMarker = new Marker(mMapView);
		startMarker.setIcon(icon);
		// An empty title skips both the title and the info window; title must not be null, since
		// equals is called on it.
		if (!title.equals("")) {
			startMarker.setTitle(title);
			startMarker.showInfoWindow();
		}
		startMarker.setPosition(location);
		mMapView.getOverlays().add(startMarker);
		mMapView.invalidate();
	}

	/***
	 * configuraciones predeterminadas del mapa
	 */
	private void defaultControls() {
		mMapView.setBuiltInZoomControls(false);
		mMapView.setTilesScaledToDpi(true);
		mMapView.setMultiTouchControls(true);
		mMapView.setFlingEnabled(true);
	}

	/***
	 * overlays predeterminados
	 */
	private void defaultOverlays() {
		// New overlay objects are created on every call; deleteAllMarkers relies on this after it
		// clears the list.
		rotationGestureOverlay = new RotationGestureOverlay(mMapView);
		compassOverlay = new CompassOverlay(mContext, new InternalCompassOrientationProvider(mContext), mMapView);
		myLocationNewOverlay = new MyLocationNewOverlay(mMapView);

		rotationGestureOverlay.setEnabled(true);
		compassOverlay.setEnabled(true);
		myLocationNewOverlay.setEnabled(true);
		myLocationNewOverlay.setOptionsMenuEnabled(true);

		mMapView.getOverlays().add(rotationGestureOverlay);
		mMapView.getOverlays().add(compassOverlay);
		mMapView.getOverlays().add(myLocationNewOverlay);

		// This also puts the tap-event overlay back, even if removeListener had taken it out.
		addListener();
	}

	/***
	 * all the current drawables
	 */
	private void defaultDrawables() {
		currentMarker = mContext.getResources().getDrawable(R.drawable.ic_pin_icon);
		destinationMarker = mContext.getResources().getDrawable(R.drawable.ic_flag);
	}

	public void addListener() {
		mapEventsOverlay = new MapEventsOverlay(mContext, this);
		// Inserted at index 0 so that it stays beneath the markers and other overlays in the list.
		mMapView.getOverlays().add(0, mapEventsOverlay);
	}

	/**
	 * Removes the events overlay that addListener put in; a second call finds none and leaves the
	 * other overlays.
	 */
	public void removeListener() {
		if (isListenerActive()) {
			mMapView.getOverlays().remove(mapEventsOverlay);
			mapEventsOverlay = null;
		}
	}

	private boolean isListenerActive() {
		return mapEventsOverlay != null;
	}

	public Location getLocationFromGeopoint(GeoPoint p) {
		Location l = new Location("");
		l.setLatitude(p.getLatitude());
		l.setLongitude(p.getLongitude());
		return l;
	}

	public GeoPoint getGeopointFromLocation(Location p) {
		return new GeoPoint(p.getLatitude(), p.getLongitude());
	}

	public static String getAddress(OSMReverseAPIResponse response) {
		// Joins suburb, road, pitch, neighbourhood and house number in that order, each trimmed
		// and separated by a space, skipping nulls. For example, suburb "Centro", road "Calle 5"
		// and house number "12" give "Centro Calle 5 12", while a missing house number leaves a
		// trailing space.
		StringBuilder stringBuilder = new StringBuilder("");

		if (response.getAddress().getSuburb() != null) {
			stringBuilder.append(response.getAddress().getSuburb().trim()).append(" ");
		}

		if (response.getAddress().getRoad() != null) {
			stringBuilder.append(response.getAddress().getRoad().trim()).append(" ");
		}

		if (response.getAddress().getPitch() != null) {
			stringBuilder.append(response.getAddress().getPitch().trim()).append(" ");
		}

		if (response.getAddress().getNeighbourhood() != null) {
			stringBuilder.append(response.getAddress().getNeighbourhood().trim()).append(" ");
		}

		if (response.getAddress().getHouse_number() != null) {
			stringBuilder.append(response.getAddress().getHouse_number().trim());
		}

		return stringBuilder.toString();
	}

	public void deleteAllMarkers() {
		// The tap listener comes back through defaultOverlays, so clearing the list does not leave
		// taps unhandled.
		mMapView.getOverlays().clear();
		defaultOverlays();
		defaultControls();
		mMapView.invalidate();
	}

	@Override
	public boolean singleTapConfirmedHelper(GeoPoint p) {
		listener.clickOnMap(p);
		// Returning false leaves the tap unconsumed for other handlers.
		return false;
	}

	@Override
	public boolean longPressHelper(GeoPoint p) {
		// Long presses are ignored and left unconsumed.
		return false;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		// The drag callbacks only log the marker's position.
		Log.d(TAG, "onMarkerDra " + marker.getPosition().toString());
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		Log.d(TAG, "onMarkerDragEnd: " + marker.getPosition().toString());
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		Log.d(TAG, "onMarkerDragStart: " + marker.getPosition().toString());
	}

	public interface IOSMMapHelper {
		void clickOnMap(GeoPoint p);
	}
}
