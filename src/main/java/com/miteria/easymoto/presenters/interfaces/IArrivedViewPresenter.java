/*
 * Presenter contract for the arrival screen: bind a view, then pause and resume.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.views.interfaces.IArrivedView;

public interface IArrivedViewPresenter {

    void onCreate(IArrivedView view);

    void onPause();

    void onResume();

}
