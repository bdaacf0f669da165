/*
 * Static helpers that draw onto a Google map: clearing it, moving the camera, and adding a shaded
 * circle and an icon marker at a location. They also convert between Location and LatLng,
 * reverse-geocode through a Geocoder, and shorten an address string. setUpMap and
 * showCurrentLocation are built from addCircle and addMarker rather than drawing on their own.
 */
package com.miteria.easymoto.helpers;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miteria.easymoto.R;

import java.io.IOException;
import java.util.List;

import static com.miteria.easymoto.constants.MapParams.DEFAULT_ZOOM;

/**
 * Clase usada para separar la funcionalidad de configuracion del mapa
 */

public abstract class MapHelper {

    private static final String TAG = MapHelper.class.getName();

    /**
     * Jumps the camera to the location at DEFAULT_ZOOM, runs a two-second zoom animation to that
     * same level, and then enables the my-location layer.
     */
    public static void setUpMap(GoogleMap mGoogleMap, Location startLocation, String title){
	    // Clearing first is why the marker below is added with clean set to false.
	    mGoogleMap.clear();
	    // circulo
	    addCircle(mGoogleMap, startLocation);
        // mover la camara
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLatLngFromLocation(startLocation), DEFAULT_ZOOM));
        // acercar a donde estamos
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM), 2000, null);
        // añadir marcador
        addMarker(mGoogleMap, startLocation, R.drawable.ic_pin_icon, title, false);
        // mostrar ubicación activa
        mGoogleMap.setMyLocationEnabled(true);
    }

	/**
	 * The radius is in meters, so the shade covers 150 meters around the location.
	 */
	public static void addCircle(GoogleMap mGoogleMap, Location location){
		// circulo
		mGoogleMap.addCircle(new CircleOptions()
						             .center(getLatLngFromLocation(location))
						             .radius(150)
						             .strokeWidth(2)
						             .strokeColor(0x20000000)
						             .fillColor(0x20000000)
		);
	}

	/**
	 * The info window opens even without a title; clean set to true removes every existing marker,
	 * circle and overlay first.
	 */
	public static void addMarker(GoogleMap mGoogleMap, Location location, int resource, String title, boolean clean){
		if (clean){
			mGoogleMap.clear();
		}
		MarkerOptions mMarkerOptions = new MarkerOptions().position(getLatLngFromLocation(location))
									.icon(BitmapDescriptorFactory.fromResource(resource));
		if (title != null){
			mMarkerOptions.title(title);
		}
		mGoogleMap.addMarker(mMarkerOptions).showInfoWindow();
	}

	/**
	 * Keeps the text before the first " a ", so "Calle 5 a Calle 9" gives "Calle 5"; input without
	 * that separator comes back whole.
	 */
	public static String getHumanAddress(String address){
		String[] splits = address.split(" a ");
		String finalAddress;
		if (splits.length > 0){
			finalAddress = splits[0];
		}else{
			// split drops trailing empty strings, so input made only of the separator, such as " a
			// ", yields an empty array and the whole input is returned.
			finalAddress = address;
		}
		return finalAddress;
	}

    public static void showCurrentLocation(GoogleMap mGoogleMap, Location location, int resource,
                                           String title, boolean clear){
		if (clear){
			mGoogleMap.clear();
		}
		addMarker(mGoogleMap, location, resource, title, false);
		addCircle(mGoogleMap, location);
    }

    /***
     * Obtener objeto <code>LatLng</code> usado por la librería <code>GoogleMaps</code>
     */
    public static LatLng getLatLngFromLocation(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

	public static Location getLocationFromLatLng(LatLng latLng) {
		// Only latitude and longitude are set; every other field keeps its Location default.
		Location l = new Location("");
		l.setLatitude(latLng.latitude);
		l.setLongitude(latLng.longitude);
		return l;
	}

	/***
	 * Obtener datos reales de la direccion obtenida por el Geocoder
	 *
	 * @param mGeocoder al geocoder usado
	 * @param location   ubicación que concuerde con la descripción de la direccion
	 * @return <code>Address</code>
	 */
	public static Address getAddress(Geocoder mGeocoder, Location location) {
		List<Address> listAddresses;
		Address mAddress = null;
		try {
			listAddresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// Null is returned when the geocoder finds nothing or throws IOException, which is
			// logged.
			if (listAddresses != null && listAddresses.size() > 0) {
				mAddress = listAddresses.get(0);
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return mAddress;
	}
}
