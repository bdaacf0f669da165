package com.miteria.easymoto.presenters;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miteria.api_services.constants.Endpoints;
import com.miteria.api_services.interfaz.IAPIClient;
import com.miteria.api_services.interfaz.IGoogleDistanceAPI;
import com.miteria.api_services.interfaz.IOSMClient;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.api_services.models.daos.LocationDAO;
import com.miteria.api_services.models.daos.MotorbikeDAO;
import com.miteria.api_services.models.daos.MotorizedDAO;
import com.miteria.api_services.models.daos.ServiceDAO;
import com.miteria.easymoto.R;

import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <b>Class: com.miteria.easymoto.presenters.MainPresenter</b>
 * <p>Inner clase to initialize clients, HttpClients, deserialization, etc.
 */
public class MainPresenter {

  /**
   * Reference to Android Application Context
   */
  protected static Context ctx; // App Context Application
  /**
   * API client for MiteRia services
   */
  protected static IAPIClient mAPIClient;
  /**
   * API client for Google distance
   */
  protected static IGoogleDistanceAPI mGoogleDistanceAPI;
  /**
   * API client for OSM geolocation requests
   */
  protected static IOSMClient iosmClient;
  /**
   * Inner class logging TAG
   */
  private static final String TAG = MainPresenter.class.getName();

  /**
   * Default constructor.
   *
   * @param context, Android Application Context reference.
   */
  public MainPresenter(Context context) {
    // ctx and the three API clients are static, so each presenter construction rebuilds and
    // replaces them for every presenter; the most recently constructed instance wins.
    ctx = context;

    // Serialize/Deserialize and Map JSON to Models
    Gson gson = new GsonBuilder()
        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
        .serializeNulls()
        .create();

    // Google distance client
    Retrofit rGoogle = new Retrofit.Builder()
        .baseUrl(Endpoints.GOOGLE_DISTANCE_API_URL)
        // the HttpClient!!
        .client(getHttpExternalClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
    // Google and Nominatim use getHttpExternalClient, which keeps the platform's default trust
    // store rather than the bundled CA.
    mGoogleDistanceAPI = rGoogle.create(IGoogleDistanceAPI.class);

    // OpenStreetMap Nominatim client
    Retrofit osmRetrofit = new Retrofit.Builder()
        .baseUrl(Endpoints.OSM_API_URL)
        .client(getHttpExternalClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
    iosmClient = osmRetrofit.create(IOSMClient.class);

    // MiteRia API client
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(Endpoints.BASE_API_URL)
        // the HttpClient!!
        .client(getHttpClient(ctx))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
    // Only this client uses getHttpClient. That method returns null when the bundled CA cannot be
    // loaded or TLS setup fails.
    mAPIClient = retrofit.create(IAPIClient.class);
  }

  /**
   * Creates a OKHttpClient that trusts the CA bundled in res/raw for the MiteRia API.
   *
   * @param context, Android Application Context reference.
   * @return OKHttpClient to create connections, or null if the CA could not be loaded
   */
  private OkHttpClient getHttpClient(Context context) {
    OkHttpClient client;
    try {
      // Load the CA certificate
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      // The certificate in res/raw becomes the only trust anchor for the MiteRia API client.
      InputStream caInput = context.getResources().openRawResource(R.raw.www_miteria_net);
      Certificate ca = cf.generateCertificate(caInput);
      System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());

      // Create a KeyStore containing our trusted CAs
      String keyStoreType = KeyStore.getDefaultType();
      KeyStore keyStore = KeyStore.getInstance(keyStoreType);
      // load(null, null) creates an empty, initialized KeyStore. Calling setCertificateEntry on an
      // uninitialized KeyStore throws KeyStoreException.
      keyStore.load(null, null);
      keyStore.setCertificateEntry("ca", ca);

      // Create a TrustManager that trusts the CAs in our KeyStore
      String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      // The KeyStore holds just the one CA, so servers whose chain does not lead to it are
      // rejected, even if a public CA signed them.
      tmf.init(keyStore);

      // Create an SSLContext that uses our TrustManager
      SSLContext sslcontext = SSLContext.getInstance("TLS");
      // Null key managers mean no client certificate is sent. Null SecureRandom means the default
      // source is used.
      sslcontext.init(null, tmf.getTrustManagers(), null);

      // Build
      client = new OkHttpClient.Builder()
          .sslSocketFactory(sslcontext.getSocketFactory())
          .addInterceptor(chain -> {
            // Logs each request URL at debug level, then forwards the request unchanged.
            Log.d(TAG + " Request to ", chain.request().url().toString());
            return chain.proceed(chain.request());
          })
          .retryOnConnectionFailure(true)
          .connectTimeout(120, TimeUnit.SECONDS)
          .build();
      caInput.close();
    } catch (Exception e) {
      // Any failure here, such as a missing resource, an unparsable certificate or TLS setup, ends
      // as a null return instead of an exception.
      client = null;
    }
    return client;
  }

  /**
   * Creates a OKHttpClient for external requests
   *
   * @return HttpClient
   */
  private OkHttpClient getHttpExternalClient() {
    // No sslSocketFactory is set, so system-trusted CAs apply. Retry and the 120 s connect timeout
    // match the API client.
    return new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          Log.d(TAG + " Request to", chain.request().url().toString());
          return chain.proceed(chain.request());
        })
        .retryOnConnectionFailure(true)
        .connectTimeout(120, TimeUnit.SECONDS)
        .build();
  }

  /**
   * Erases everything related with the client on DB.
   */
  protected static void exitEasyMoto() {
    // Deletes the local rows of all five DAOs.
    ServiceDAO.deleteAll();
    MotorizedDAO.deleteAll();
    CustomerDAO.deleteAll();
    MotorbikeDAO.deleteAll();
    LocationDAO.deleteAll();
  }

  /**
   * Return the client for MiteRia API Services
   *
   * @return API Client
   */
  public static IAPIClient getmAPIClient() {
    // Returns null until some presenter has been constructed. Afterwards it returns the client
    // built by the latest construction.
    return mAPIClient;
  }

}
