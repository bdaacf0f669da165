/*
 * Presenter contract for the profile screen: bind the view, resume, and submit name, email, phone
 * and an avatar Bitmap, which may throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import android.graphics.Bitmap;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IProfileView;

public interface IProfileViewPresenter {

    void onCreate(IProfileView view);

    void onResume();

    void updateProfileRequest(String firstName, String lastName, String email, String phone, Bitmap avatar) throws EasyMotoException;

}
