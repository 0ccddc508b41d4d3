/*
 * Builds the shared OkHttp client and the two Retrofit proxies, one for the app backend at
 * ApiService.BASE_URL and one for a fixed location search host. Both proxies parse bodies with
 * Gson and return RxJava 2 Flowables. A cache-control interceptor and a disk cache are also
 * defined here as static fields.
 */
package com.pelralia.hdg.linkhome.network.client;

import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.network.api.ApiService;
import com.pelralia.hdg.linkhome.network.api.LocationService;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static ApiClient instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * This runs once the network response arrives and rewrites its caching headers. When online,
     * it copies the request's Cache-Control; when offline, it marks the response only-if-cached
     * with a long max-stale.
     */
    private final static Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (NetworkUtil.isNetworkConnected()) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", chain.request().cacheControl().toString())
                        .build();
            } else {
                //max-stale=60 * 60 * 24 * 28  4周
                int maxStale = 60 * 60 * 24 * 28;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };
    /**
     * This is evaluated when the class first loads, so BaseApplication must already hold its
     * context by then.
     */
    private static File cacheDirectory = new File(BaseApplication.getInstance().getContext().getCacheDir(), "AdminCache");
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static int cacheSize = 20 * 1024 * 1024; // 20 MiB

    private static Cache cache = new Cache(cacheDirectory, cacheSize);
    /**
     * Both Retrofit builds share this one client. Level NONE logs nothing, and only the connect
     * timeout is set here; the other timeouts keep OkHttp's defaults.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(20L, TimeUnit.SECONDS)
            .build();

    /**
     * A fresh Retrofit is built on each call. RxJava2CallAdapterFactory.create() runs each request
     * synchronously on the subscribing thread, so the caller must choose the scheduler.
     */
    public ApiService getApiService() {
        return new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiService.BASE_URL)
                .build()
                .create(ApiService.class);
    }

    /**
     * The host is fixed here and does not follow BASE_URL.
     */
    public LocationService getLocationService() {
        return new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.seniverse.com")
                .build()
                .create(LocationService.class);
    }

}
