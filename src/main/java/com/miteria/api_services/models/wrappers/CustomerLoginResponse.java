/*
 * Pairs the response status inherited from MainResponse with a Customer; toString prints both.
 */
package com.miteria.api_services.models.wrappers;

import com.miteria.api_services.models.Customer;

/**
 * Answer of customer-register and customer-login.
 */
public class CustomerLoginResponse extends MainResponse {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public String toString() {
        return "CustomerLoginResponse{" +
                "response=" + response +
                ", customer=" + customer +
                '}';
    }
}
