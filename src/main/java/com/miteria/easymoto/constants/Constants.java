package com.miteria.easymoto.constants;

public abstract class Constants {
    public static final String JSON_FORMAT = "json";
    /**
     * Kept as strings, separate from the integer zoom levels in MapParams; changing one does not
     * change the other.
     */
    public static final String ZOOM = "18";
    /***
     * Lenguaje por defecto usado para hacer request cuando no se encuentra disponible
     * el lenguaje que ese tiene del dispositivo
     */
    public static final String DEFAULT_LANGUAGE = "es";
    public static final String ADDRESS_DETAIL = "1";
    /***
     * Tag general para identificar a la aplicacion easymoto
     */
    public static final String EASYMOTO_TAG = "easymoto_app";
    /***
     * codigo de request para resolver fallos de conexion con google play services
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /***
     * receiver action para la revision de conexion
     */
    public static final String NETWORK_RECEIVER_ACTION = "com.miteria.easymoto.receiver.network";
    /**
     * Extra key holding a boolean on NETWORK_RECEIVER_ACTION broadcasts.
     */
    public static final String NETWORK_CONNECTION_READY = "networkConnectionReady";
    /***
     * broadcast intent filter para la revision de cambios en la informacion del servicio
     */
    public static final String SERVICE_INFORMATION_FORM_OBSERVER_ACTION = "com.miteria.easymoto.filter_actions.SERVICE_INFORMATION_READY";
    /**
     * Extra keys; sender and receiver must use the same constant, because a mismatched key just
     * reads as absent.
     */
    public static final String SERVICE_RESPONSE_ELEMENT = "serviceResponseElement";
    public static final String POSSIBLE_RATE_ELEMENT = "possibleRateElement";
	/***
	 * Tipo usado cuando se desea compartir
	 * un texto por otras aplicaciones
	 */
	public static final String TEXT_TYPE = "text/plain";
	/**
	 * Shares 9000 with CONNECTION_FAILURE_RESOLUTION_REQUEST, so an activity result handler gets
	 * the same request code for either.
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /***
     * Key bundle desde bundle arguments del dialog
     */
    public static final String CORRECT_ADDRESS_DIALOG_MESSAGE_BUNDLE = "correct_address";

    /**
     * Same text as EASYMOTO_TAG, but a separate constant.
     */
    public static final String EASYMOTO_AVATAR_DIR = "easymoto_app";
    public static final String MOTORIZED_AVATAR_FILE_NAME = "easymoto_motorized_avatar_file";
    public static final String CUSTOMER_AVATAR_FILE_NAME = "easymoto_customer_avatar_file";
    /**
     * Camera capture request code, distinct from the 9000 codes above.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1888;
    /**
     * Includes the leading dot; it is appended directly to the avatar file names.
     */
    public static final String AVATAR_FILE_EXT = ".jpg";
}
