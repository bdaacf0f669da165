/*
 * Static helpers for common widgets: building, showing and hiding a progress dialog, recoloring a
 * floating action button, and swapping the start and cancel buttons by service state.
 */
package com.miteria.easymoto.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;

import com.miteria.api_services.constants.ServiceStateType;

/**
 * Clase que maneja parte de la funcionalidad de la interfaz.
 */
public abstract class GUIHelper {

    /**
     * Only builds the dialog; it stays hidden until it is passed to showProgressDialog.
     */
    public static ProgressDialog progressDialog(Context ctx, String title, String message, int icon) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIcon(icon);
        return progressDialog;
    }

    public static void showProgressDialog(ProgressDialog mProgressDialog) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Clears the indeterminate flag set by showProgressDialog before dismissing.
     */
    public static void hideProgressDialog(ProgressDialog mProgressDialog) {
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.dismiss();
    }

	public static void fABChangeStatus(FloatingActionButton fab, @ColorInt int backGroundColor, @ColorInt int rippleColor){
		fab.setRippleColor(rippleColor);
		fab.setBackgroundTintList(ColorStateList.valueOf(backGroundColor));
	}

	/**
	 * A CANCELED state shows start and hides cancel; any other state code does the reverse.
	 * INVISIBLE keeps each button's layout space, so the layout does not shift when they swap.
	 */
	public static void actionButtonsConfiguration(Button start, Button cancel, int serviceStatus){
		if (serviceStatus == ServiceStateType.CANCELED.getState()){
			start.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.INVISIBLE);
		}else {
			start.setVisibility(View.INVISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}
	}
}
