/*
 * View contract that can move on to either the change-password view or the home view.
 */
package com.miteria.easymoto.views.interfaces;

public interface ILoginView extends IView{
    void navigateToChangePasswordView();
    void navigateToHomeView();
}
