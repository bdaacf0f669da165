/*
 * View contract that can branch to any of three destinations: the home, login or register views.
 */
package com.miteria.easymoto.views.interfaces;

public interface IMainView extends IView{
    void navigateToHomeView();
    void navigateToLoginView();
    void navigateToRegisterView();
}
