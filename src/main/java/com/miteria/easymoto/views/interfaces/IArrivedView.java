/*
 * View contract that shows a Service's motorized information and can navigate to the home or bill
 * views.
 */
package com.miteria.easymoto.views.interfaces;

import com.miteria.api_services.models.Service;

public interface IArrivedView extends IView{
    void navigateToHomeView();
    void navigateToBillView();
    void showMotorizedInformation(Service service);
}
