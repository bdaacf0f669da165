/*
 * View contract built around an osmdroid map: it can be reset from an Android Location, receive a
 * first and a second GeoPoint, each with its address text, and then display a
 * PossibleRateResponse.
 */
package com.miteria.easymoto.views.interfaces;

import android.location.Location;

import com.miteria.api_services.models.wrappers.PossibleRateResponse;

import org.osmdroid.util.GeoPoint;

public interface IPredictRateView extends IView{
    void resetMap(Location location);
    void showFirstPoint(GeoPoint point, String address);
    void showSecondPoint(GeoPoint point, String address);
    void showPredictRateInformation(PossibleRateResponse response);
}
