/*
 * View contract adding one action to IView: navigating to the login view.
 */
package com.miteria.easymoto.views.interfaces;

public interface IForgotPasswordView extends IView{
    void navigateToLoginView();
}
