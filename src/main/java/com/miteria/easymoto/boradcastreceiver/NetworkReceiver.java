/*
 * Receives connectivity broadcasts, asks the shared NetworkHelper whether a network is up, and
 * when none is, sends the app's own network action with a boolean extra so that in-app listeners
 * learn the connection was lost.
 */
package com.miteria.easymoto.boradcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miteria.easymoto.helpers.NetworkHelper;

import static com.miteria.easymoto.constants.Constants.NETWORK_CONNECTION_READY;
import static com.miteria.easymoto.constants.Constants.NETWORK_RECEIVER_ACTION;

/**
 * Clase usada para comprobar si el dispositivo cuenta con conexion
 */

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkReceiver.class.getSimpleName();
    private NetworkHelper networkHelper;

    public NetworkReceiver() {
        Log.d(TAG, "NetworkReceiver started ...");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Network connectivity has changed!");

        // Fetched lazily because a Context is only available once onReceive runs.
        if (networkHelper == null) {
            networkHelper = NetworkHelper.getInstance(context);
        }

        if (!networkHelper.isConnected()) {
            Intent i = new Intent();
            i.setAction(NETWORK_RECEIVER_ACTION);
            // The extra re-reads the connection state instead of reusing the check above.
            i.putExtra(NETWORK_CONNECTION_READY, networkHelper.isConnected());
            context.sendBroadcast(i);
        }
    }

}
