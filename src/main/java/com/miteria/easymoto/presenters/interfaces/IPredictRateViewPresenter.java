/*
 * Presenter contract for rate prediction on an osmdroid map: onCreate binds the view together with
 * the application object. After that, map taps as GeoPoints, rate calculation from a map of string
 * parameters and current-location requests are routed through it.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.main.EasyMotoApplication;
import com.miteria.easymoto.views.interfaces.IPredictRateView;

import java.util.HashMap;

import org.osmdroid.util.GeoPoint;

public interface IPredictRateViewPresenter {

    void onCreate(IPredictRateView view, EasyMotoApplication application);

    void onResume();

    void onClickLocationRequest(GeoPoint location) throws EasyMotoException;

    void onCalculateRateRequest(HashMap<String, String> params) throws EasyMotoException;

    void onCustomerCurrentLocation();

}
