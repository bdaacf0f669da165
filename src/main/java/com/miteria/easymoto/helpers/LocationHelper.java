/*
 * Wraps a Google Play services location client in a lazily built singleton that tracks the
 * device's current location, stores an optional final location, and reverse-geocodes locations
 * into addresses. Callers get it through getInstance, which first records a context and a listener
 * in static fields. On the first call the instance is built, and its constructor creates the
 * geocoder and client from that context and starts connecting. Once connected, onConnected reads
 * the last known location and notifies the listener. startLocationUpdates and stopLocationUpdates
 * subscribe or unsubscribe onLocationChanged, which keeps currentLocation fresh.
 */
package com.miteria.easymoto.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.miteria.easymoto.presenters.MainPresenter;

import java.io.IOException;
import java.util.Locale;

import static com.miteria.easymoto.constants.Constants.PLAY_SERVICES_RESOLUTION_REQUEST;
import static com.miteria.easymoto.constants.MapParams.DISPLACEMENT;
import static com.miteria.easymoto.constants.MapParams.FASTEST_INTERVAL;
import static com.miteria.easymoto.constants.MapParams.UPDATE_INTERVAL;

/**
 * Clase que posee propia instancia, creada de forma perezosa mediante un holder
 * y que es obtenida desde el metodo getInstance.
 */
public final class LocationHelper implements GoogleApiClient.OnConnectionFailedListener,
									  GoogleApiClient.ConnectionCallbacks,
									  LocationListener {

	private static final String TAG = LocationHelper.class.getSimpleName();
	private static ILocationHelper listener;
	private Location currentLocation, finalLocation;
	private GoogleApiClient mGoogleApiClient;
	private Geocoder mGeocoder;
	private LocationRequest mLocationRequest;
	/**
	 * Each getInstance call sets this, but the geocoder and client keep whichever context was
	 * current when the instance was first built.
	 */
	private static Context mContext;

	private LocationHelper() {
		mGeocoder = new Geocoder(mContext, Locale.getDefault());
		buildGoogleApiClient();
		mGoogleApiClient.connect();
	}

	/**
	 * The presenter must implement ILocationHelper or the cast throws ClassCastException; each
	 * call replaces the listener of the shared instance.
	 */
	public static LocationHelper getInstance(Context ctx, MainPresenter presenter) {
		mContext = ctx;
		listener = (ILocationHelper) presenter;
		return LocationHelperHolder.INSTANCE;
	}

	/***
	 *  Inicializa clase para obtener registrar listeners, y tambien conexion con google play
	 *  services
	 */
	public static LocationHelper getInstance(Fragment fragment) {
		mContext = fragment.getContext();
		listener = (ILocationHelper) fragment;
		return LocationHelperHolder.INSTANCE;
	}

	@SuppressWarnings({"MissingPermission"})
	@Override
	public void onConnected(Bundle bundle) {
		try {
			// obtener ultima ubicación obtenida
			currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			// Without a last known location the listener gets no connectionReady call from this
			// connection.
			if (currentLocation != null) {
				Log.d(TAG, "Location ready");
				listener.connectionReady();
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	/***
	 * en caso que se suspenda la conexión
	 */
	@Override
	public void onConnectionSuspended(int i) {
		// Reconnects the same client, so onConnected runs again once the connection is restored.
		mGoogleApiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "Current location has changed");
		currentLocation = location;
	}

	/***
	 * en caso que la conexión falle
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				// mContext must be an Activity here or the cast throws; the resolution result
				// comes back to that activity's onActivityResult with
				// PLAY_SERVICES_RESOLUTION_REQUEST.
				connectionResult.startResolutionForResult((Activity) mContext, PLAY_SERVICES_RESOLUTION_REQUEST);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
		}
	}

	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
								   .addConnectionCallbacks(this)
								   .addOnConnectionFailedListener(this)
								   .addApi(LocationServices.API)
								   .build();
	}

	private void configLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	@SuppressWarnings({"MissingPermission"})
	public void startLocationUpdates() {
		try {
			// A non-null request marks updates as started, so repeated calls do nothing. A call
			// made while disconnected still builds the request, so no updates are requested until
			// stopLocationUpdates clears it.
			if (mLocationRequest == null) {
				Log.d(TAG, "startLocationUpdates");
				configLocationRequest();
				if (isReady()) {
					LocationServices.FusedLocationApi.requestLocationUpdates(
							mGoogleApiClient, mLocationRequest, this);
				}
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	public void stopLocationUpdates() {
		if (mLocationRequest != null) {
			Log.d(TAG, "stopLocationUpdates");
			// Cleared first so that the next startLocationUpdates rebuilds the request and asks
			// for updates again.
			mLocationRequest = null;
			if (isReady()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(
						mGoogleApiClient, this);
			}
		}
	}

	public Address getAddressFromLocation(Location location) {
		// Puts the given location in the field for a moment because getCurrentAddress reads only
		// the field, then restores it so the tracked location is unchanged.
		Location previousLocation = currentLocation;
		currentLocation = location;
		Address address = getCurrentAddress();
		currentLocation = previousLocation;
		return address;
	}

	public Address getCurrentAddress() {
		Address mAddress = null;
		// Returns null when the client is not connected.
		if (mGoogleApiClient.isConnected()) {
			// obtener ultima ubicacion y dar detalles de la direccion
			try {
				mAddress = mGeocoder.getFromLocation(currentLocation.getLatitude(),
						currentLocation.getLongitude(), 1).get(0);
			} catch (IOException e) {
				Log.d(TAG, "Error get a current location");
				e.printStackTrace();
			} finally {
				// Returning from finally discards any exception from the try, so an empty geocoder
				// result or a null currentLocation also yields null instead of throwing.
				return mAddress;
			}
		}
		return mAddress;
	}

	public boolean isReady() {
		return mGoogleApiClient.isConnected();
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public Location getFinalLocation() {
		return finalLocation;
	}

	public void setFinalLocation(Location finalLocation) {
		this.finalLocation = finalLocation;
	}

	public interface ILocationHelper {
		void connectionReady();
	}

	/**
	 * The holder is initialized on first access to INSTANCE, so the constructor runs during the
	 * first getInstance call, after mContext has been set.
	 */
	private static final class LocationHelperHolder {
		private static final LocationHelper INSTANCE = new LocationHelper();
	}
}
