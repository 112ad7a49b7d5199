/*
 * Builds, on first use, a Retrofit 1 client for the content service, exposing banner, record-by-id
 * and search calls that all report through callbacks. One OkHttp client is created when the class
 * loads with a TLS socket factory using default platform trust, and its 150-second connect and
 * read timeouts are set while it is wrapped in the OkClient. The base URL is read from the
 * content.service.url system property, falling back to the default. The GetDataWS, GetImageWS and
 * SearchWS threads reach the service only through getInstance.
 */
package com.welmezo.welmezo.welmezo.tasks;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class WSRetroApiManager {


    /**
     * This must stay above client: static fields initialize in order, and client's initializer
     * reads this field through getOkHttpClient.
     */
    private static final OkHttpClient okHttpClient = createTlsClient();
    private static final Client client = new OkClient(getOkHttpClient());
    private static WsManager webService;

    /**
     * The first call creates the adapter and proxy; every later call reuses it.
     */
    public static WsManager getInstance() {
        if (webService == null)
            setupRestClient();
        return webService;
    }

    private WSRetroApiManager() {

    }

    public static OkHttpClient getOkHttpClient() {
        okHttpClient.setConnectTimeout(150000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(150000, TimeUnit.MILLISECONDS);
        return okHttpClient;
    }

    private static void setupRestClient() {
        // FULL logging writes headers and bodies of each request and response to the log.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("content.service.url", "http://content.service.example"))
                .setClient(client)
                .setLogLevel(RestAdapter.LogLevel.FULL);
        RestAdapter restAdapter = builder.build();
        webService = restAdapter.create(WsManager.class);
    }

    private static OkHttpClient createTlsClient() {

        OkHttpClient okHttpClient = new OkHttpClient();
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // default trust managers: certificates are verified by the platform
            sslContext.init(null, null, null);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
        okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        return okHttpClient;
    }

    /**
     * Returns the static proxy, which is null until getInstance has been called once.
     */
    public WsManager getAuthenticationService() {

        return webService;
    }

    public interface WsManager {

        @GET("/banner/api")
        void getImagepub(
                Callback<Response> callback);


        /**
         * Because encode is false, the id is placed in the path unescaped, so a slash inside it
         * yields extra path segments.
         */
        @GET("/enc/api/{id}")
        void getData(@Path(value = "id", encode = false) String id,
                     Callback<Response> callback);


        /**
         * Each argument becomes a query parameter of that name; Retrofit 1 leaves out a parameter
         * whose String value is null.
         */
        @GET("/enc/feqhia")
        void serach(@Query("skeys") String skeys,
                     @Query("st") String st,
                     @Query("sc") String sc,
                     @Query("xclude") String xclude,
                     @Query("api") int apiVersion,
                    @Query("page") int page,
                     Callback<Response> callback);

    }
}
