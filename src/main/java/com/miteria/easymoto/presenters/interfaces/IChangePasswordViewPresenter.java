/*
 * Presenter contract for changing a password: onCreate binds the view, then changePasswordRequest
 * submits the old and new password and may throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IChangePasswordView;

public interface IChangePasswordViewPresenter {

    void onCreate(IChangePasswordView view);

    void changePasswordRequest(String oldPassword, String newPassword) throws EasyMotoException;

}
