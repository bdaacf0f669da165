/*
 * Presenter contract for registration: bind the view, then submit first and last name, email,
 * password and phone, which may throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IRegisterView;

public interface IRegisterViewPresenter {

    void onCreate(IRegisterView view);

    void registerRequest(String firstName, String lastName, String email, String password, String phone) throws EasyMotoException;

}
