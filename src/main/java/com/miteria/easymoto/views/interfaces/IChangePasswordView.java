/*
 * View contract adding one action to IView: navigating to the home view.
 */
package com.miteria.easymoto.views.interfaces;

public interface IChangePasswordView extends IView {
    void navigateToHomeView();
}
