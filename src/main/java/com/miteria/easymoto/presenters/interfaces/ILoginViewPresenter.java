/*
 * Presenter contract for login: bind the view, then submit email and password, which may throw
 * EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.ILoginView;

public interface ILoginViewPresenter {

    void onCreate(ILoginView view);

    void loginRequest(String email, String password) throws EasyMotoException;

}
