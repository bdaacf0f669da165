/*
 * Presenter contract for the bill screen: bind the view, resume, and fetch the bill, which may
 * throw EasyMotoException.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.views.interfaces.IBillView;

public interface IBillViewPresenter {

    void onCreate(IBillView view);

    void onResume();

    void getBillRequest() throws EasyMotoException;

}
