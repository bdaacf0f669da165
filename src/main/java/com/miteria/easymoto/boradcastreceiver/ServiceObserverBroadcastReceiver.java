/*
 * Broadcast receiver generic over a MainPresenter subtype; its onReceive body is empty, so any
 * intent it receives is accepted and produces no action.
 */
package com.miteria.easymoto.boradcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miteria.easymoto.presenters.MainPresenter;

public class ServiceObserverBroadcastReceiver<T extends MainPresenter> extends BroadcastReceiver {

    private static final String TAG = ServiceObserverBroadcastReceiver.class.getName();

    public ServiceObserverBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
