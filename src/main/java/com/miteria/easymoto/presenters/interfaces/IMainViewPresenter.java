/*
 * Presenter contract for the main screen: bind a view, then resume.
 */
package com.miteria.easymoto.presenters.interfaces;

import com.miteria.easymoto.views.interfaces.IMainView;

public interface IMainViewPresenter {

    void onCreate(IMainView view);

    void onResume();

}
