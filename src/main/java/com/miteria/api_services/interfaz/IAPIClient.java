package com.miteria.api_services.interfaz;

import com.miteria.api_services.constants.Endpoints;
import com.miteria.api_services.models.wrappers.CustomerLoginResponse;
import com.miteria.api_services.models.wrappers.MainResponse;
import com.miteria.api_services.models.wrappers.MotorizedAssignedResponse;
import com.miteria.api_services.models.wrappers.MotorizedListResponse;
import com.miteria.api_services.models.wrappers.PossibleRateResponse;
import com.miteria.api_services.models.wrappers.ServiceResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service for the app's own API. Every call returns an rx.Observable, so the Retrofit
 * instance needs an RxJava 1 call adapter. Calls that take a hash put it verbatim into the
 * Authorization header, so callers pass the full value, prefix included. Register, login and both
 * password calls send no Authorization header at all.
 */
public interface IAPIClient {

    public static final String USER_AGENT = "User-Agent: EasyMotoApp";

    /*
    * INIT - Customer
    *
    * */

    //1. API, Registro de nuevo cliente repartidor
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_REGISTER)
    public Observable<CustomerLoginResponse> customerRegister(@Body HashMap<String, String> data);

    //2. API, Loguear cliente repartidor
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_LOGIN)
    public Observable<CustomerLoginResponse> customerLogin(@Body HashMap<String, String> data);

    //3. API, Actualizar perfil del cliente
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_UPDATE_PROFILE)
    public Observable<MainResponse> customerUpdateProfile(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //4. API, Mostrar lista de motorizados disponibles
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_MOTORIZED_AVAILABLE_LIST)
    public Observable<MotorizedListResponse> getMotorizedAvailableList(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //5. API, Obtener posible tarifa a cobrar según los parametros enviados
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_POSSIBLE_RATE)
    public Observable<PossibleRateResponse> getPossibleRate(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //6. API, Guardar servicio Lleva me
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_REQUEST_TAKE_ME)
    public Observable<ServiceResponse> saveTakeMeService(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //7. API, Guardar servicio Pedidos Por horas
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_REQUEST_BY_HOURS)
    public Observable<ServiceResponse> saveByHoursService(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //8. API, Guardar servicio Envios / Domicilios
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_REQUEST_DELIVERY)
    public Observable<ServiceResponse> saveDeliveryService(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //9. API, Muestra la información de el motorizado asignado
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_MOTORIZED_ASSIGNED_INFORMATION)
    public Observable<MotorizedAssignedResponse> getMotorizedAssigned(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //10. API, Obtiene la información del servicio, es utilizada para actualizar el estado del servicio y cualquier cambio
    @Headers(USER_AGENT)
    @POST(Endpoints.COMMON_GET_REQUEST_SERVICE)
    public Observable<ServiceResponse> getService(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //11. API, Cancela la solicitud
    @Headers(USER_AGENT)
    @POST(Endpoints.CUSTOMER_CANCEL_REQUEST)
    public Observable<MainResponse> cancelService(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    //12. API, Actualiza el contraseña
    @Headers(USER_AGENT)
    @POST(Endpoints.COMMON_CHANGE_PASSWORD)
    public Observable<MainResponse> changePassword(@Body HashMap<String, String> data);

    /**
     * Body-only like changePassword, but it hits a separate endpoint and also sends no
     * Authorization header.
     */
    @Headers(USER_AGENT)
    @POST(Endpoints.COMMON_CHANGE_USER_PASSWORD)
    public Observable<MainResponse> changeUserPassword(@Body HashMap<String, String> data);

    //13. API, Obtiene y/o muestra las facturas
    @Headers(USER_AGENT)
    @POST(Endpoints.COMMON_GET_BILL)
    public Observable<ServiceResponse> getBill(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    /**
     * Unlike the password calls, this needs the Authorization header. The body is a string map
     * like every other call here.
     */
    @Headers(USER_AGENT)
    @POST(Endpoints.NOTIFICATION_ADD_DEVICE)
    public Observable<MainResponse> addDevice(@Header("Authorization") String hash, @Body HashMap<String, String> data);

    /*
    * END - Customer
    *
    * */



}
