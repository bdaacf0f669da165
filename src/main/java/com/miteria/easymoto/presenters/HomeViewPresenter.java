/*
 * Binds a home view and handles logout by calling the inherited exitEasyMoto before telling the
 * view to show the login screen. onCreate must run before logout, or the navigation call fails on
 * a null view.
 */
package com.miteria.easymoto.presenters;

import android.content.Context;

import com.miteria.easymoto.presenters.interfaces.IHomeViewPresenter;
import com.miteria.easymoto.views.interfaces.IHomeView;

public class HomeViewPresenter extends MainPresenter implements IHomeViewPresenter {

    private static final String TAG = HomeViewPresenter.class.getName();
    private IHomeView view;

    public HomeViewPresenter(Context ctx){
        super(ctx);
    }

    @Override
    public void onCreate(IHomeView view) {
        this.view = view;
    }

    @Override
    public void logout(){
        // Runs before navigation, so the inherited exit step finishes before the login view opens.
        exitEasyMoto();
        view.navigateToLoginView();
    }
}
