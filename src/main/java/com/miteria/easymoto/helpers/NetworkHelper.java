/*
 * Singleton that reports whether the device has a connected active network, plus static checks
 * that sort request failures into HTTP unauthorized responses and socket timeouts.
 */
package com.miteria.easymoto.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miteria.api_services.constants.ServerResponseCode;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Clase que maneja si existe conexion de conectividad
 */

public class NetworkHelper {

    private static final String TAG = NetworkHelper.class.getSimpleName();
    private static Context ctx;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo activeNetwork;

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance(Context ctx){
        // Each call overwrites the shared context that isConnected uses on the single instance.
        NetworkHelper.ctx = ctx;
        return NetworkHelperSingleton.INSTANCE;
    }

    public boolean isConnected(){
        // Queried on every call, so the answer reflects the state at the moment of asking.
        mConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        return activeNetwork != null ? activeNetwork.isConnected() : false;
    }

	public static class RequestExceptionsHandler {
		/**
		 * Prints the stack trace as a side effect, then compares an HTTP error's status with the
		 * UNAUTHORIZED code; any other throwable gives false.
		 */
		public static boolean isUnauthorizedException(Throwable t) {
			t.printStackTrace();
			if (t instanceof HttpException) {
				HttpException exception = (HttpException) t;
				return exception.response().code() == ServerResponseCode.UNAUTHORIZED.getCode();
			} else {
				return false;
			}
		}

		public static boolean isSocketTimeoutExceptionException(Throwable t) {
			t.printStackTrace();
			return t instanceof SocketTimeoutException;
		}
	}

    private static class NetworkHelperSingleton {
        private static NetworkHelper INSTANCE = new NetworkHelper();
    }
}
