/*
 * View contract that fills profile fields from a Customer and updates the user information shown
 * on the menu.
 */
package com.miteria.easymoto.views.interfaces;

import com.miteria.api_services.models.Customer;

public interface IProfileView extends IView{
    void loadCustomerInformation(Customer customer);
    void setUserInformationOnMenu();
}
