/*
 * Presenter contract for password recovery: bind the view, then request a reset for an email
 * address, which may throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IForgotPasswordView;

public interface IForgotPasswordViewPresenter {

    void onCreate(IForgotPasswordView view);

    void changePasswordRequest(String email) throws EasyMotoException;

}
