/*
 * View contract that displays billing data from a ServiceResponse and can return to the home view.
 */
package com.miteria.easymoto.views.interfaces;

import com.miteria.api_services.models.wrappers.ServiceResponse;

public interface IBillView extends IView{
    void navigateToHomeView();
    void showBillingInformation(ServiceResponse response);
}
