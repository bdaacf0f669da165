package com.miteria.easymoto.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Serializable;

/**
 * Clase que maneja todo lo relacionado a las notificaciones
 */

public abstract class NotificationHelper implements Serializable {
	/***
	 * mostrar toast en el centro de la activity en pequeño
	 */
	public static void showCenterToast(Context mContext, String mensaje){
		// LENGTH_LONG, centered with zero x and y offsets.
		Toast t = Toast.makeText(mContext,mensaje,Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER,0,0);
		t.show();
	}
}
