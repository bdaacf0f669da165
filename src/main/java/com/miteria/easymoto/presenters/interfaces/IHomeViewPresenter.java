/*
 * Presenter contract for the home screen: bind a view and log out.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.views.interfaces.IHomeView;

public interface IHomeViewPresenter {

    void onCreate(IHomeView view);

    void logout();

}
