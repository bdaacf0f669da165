/*
 * Presenter contract for requesting a ride: after binding the view and following resume and pause,
 * it lists available motorized entries and reports the customer's GeoPoint. It also requests a
 * service for a chosen motorized id, fetches the assigned information and cancels the service;
 * each of these requests may throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IServiceView;

import org.osmdroid.util.GeoPoint;

public interface IServiceViewPresenter {

    void onCreate(IServiceView view);

    void onResume();

    void onPause();

    void onMotorizedAvailableListRequest() throws EasyMotoException;

    void onCustomerCurrentLocationRequest(GeoPoint currentLocation) throws EasyMotoException;

    void onTakeMeServiceRequest(String motorizedId) throws EasyMotoException;

    void onMotorizedAssignedInformationRequest(boolean resume) throws EasyMotoException;

    void onCancelServiceRequest() throws EasyMotoException;
}
