package com.miteria.easymoto.constants;

/**
 * Abstract so it is not instantiated directly; it holds only static integer codes. 500 matches the
 * HTTP server error status.
 */
public abstract class ActionFilterConstants {
    /**
     * servicio de informacion de datos
     */
    public static final int SERVICE_INFORMATION_READY = 52;
    /**
     * error en alguno de los procesos internos del server. No es culpa del cliente, pero sino, no
     * se puede continuar el workflow, recomendar recargar aplicacion
     */
    public static final int SERVER_ERROR_CODE = 500;
}
