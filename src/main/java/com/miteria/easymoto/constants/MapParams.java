package com.miteria.easymoto.constants;

/**
 * Constantes para el mapa
 */
public abstract class MapParams {
    /**
     * intervalo en milisegundos. Frecuencia de averiguar la ubicación
     */
    public static final int UPDATE_INTERVAL = 10000;
    /**
     * tiempo en milisegundos para resquesting location updates
     */
    public static final int FASTEST_INTERVAL = 8000;
    /**
     * minima enviar datos de obtencion de posicion. 10 Metros.
     */
    public static final int DISPLACEMENT = 10;
	/***
	 * frecuencia predeterminada para hacer un request de google play services
	 */
	public static final long FREQUENCY_REQUEST = 5;
	/***
	 * zoom
	 */
	public static final int DEFAULT_ZOOM = 5;
    /**
     * valor para la ciudad no determinada
     */
    public static final String UNDEFINED_CITY = "no found city";
    /**
     * default radius
     */
    public static final int DEFAULT_OSM_MAP_RADIUS = 10;
    /**
     * A zero-width stroke draws no outline.
     */
    public static final int DEFAULT_OSM_MAP_STROKE_WIDTH = 0;
    /**
     * A lower osmdroid zoom number shows a wider area, so 12 shows more of the map than
     * DEFAULT_OSM_MAP_ZOOM.
     */
    public static final int DEFAULT_OSM_MAP_LARGE_ZOOM = 12;
    /**
     * The level centerToLocation sets before it animates.
     */
    public static final int DEFAULT_OSM_MAP_ZOOM = 17;
}
