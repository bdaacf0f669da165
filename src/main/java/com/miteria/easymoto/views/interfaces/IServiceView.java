/*
 * View contract for a map-based service screen that can be reset with a Location and an address,
 * refreshed from a Service, and can navigate to the login, arrived or bill views.
 */
package com.miteria.easymoto.views.interfaces;

import android.location.Location;

import com.miteria.api_services.models.Motorized;
import com.miteria.api_services.models.Service;

import java.util.List;

public interface IServiceView extends IView{
    void resetMap(Location location, String address);
    void refreshView(Service service);
    void takeMeServiceDone();
    void motorizedAvailableListPreRequest();
    void motorizedAssignedInformationPreRequest();
    /**
     * Both display methods take a Location alongside the motorized data, so each update carries
     * its position.
     */
    void showMotorizedAssignedInformation(Motorized motorized, Location location);
    void showMotorizedAvailableList(List<Motorized> motorizedAvailableList, Location actualPosition);
    void navigateToLoginView();
    void navigateToArrivedView();
    void navigateToBillView();
}
