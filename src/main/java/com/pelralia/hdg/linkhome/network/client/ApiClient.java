package com.pelralia.hdg.linkhome.network.client;

import a.ac;
import a.c_2;
import a.u;
import a.x;

import c.a.a.h;
import c.n;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.network.api.ApiService;
import com.pelralia.hdg.linkhome.network.api.LocationService;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Builds the service proxies. Both services are created from the same client field, so they share
 * its settings, including the 20-second value.
 */
public class ApiClient {

    public static ApiClient instance;

    /**
     * Created on the first call and then reused for every later one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private final static u cacheInterceptor = new u() {
        @Override
        public ac a(u.a_2 chain) throws IOException {
            ac response = chain.a(chain.a());
            if (NetworkUtil.isNetworkConnected()) {
                return response.i()
                        .b("Pragma")
                        .b("Cache-Control")
                        .a("Cache-Control", chain.a().f().toString())
                        .a();
            } else {
                //max-stale=60 * 60 * 24 * 28  4周
                int maxStale = 60 * 60 * 24 * 28;
                return response.i()
                        .b("Pragma")
                        .b("Cache-Control")
                        .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .a();
            }
        }
    };
    private static File cacheDirectory = new File(BaseApplication.getInstance().getContext().getCacheDir(), "AdminCache");
    private static int cacheSize = 20 * 1024 * 1024; // 20 MiB

    private static c_2 cache = new c_2(cacheDirectory, cacheSize);
    private final x client = new x.a_2()
            .a(new a.b.a_2().a(a.b.a_2.a_3.NONE))
            .a(20L, TimeUnit.SECONDS)
            .a();

    /**
     * Returns a new proxy on every call; ApiRepository asks once and keeps it. BASE_URL is read
     * here, so the host fixed when ApiService was loaded applies.
     */
    public ApiService getApiService() {
        return new n.a_2()
                .a(client)
                .a(h.a())
                .a(c.b.a.a_2.a())
                .a(ApiService.BASE_URL)
                .a()
                .a(ApiService.class);
    }

    /**
     * This host is fixed and does not follow the sandbox choice made for ApiService.
     */
    public LocationService getLocationService() {
        return new n.a_2()
                .a(client)
                .a(h.a())
                .a(c.b.a.a_2.a())
                .a("https://api.seniverse.com")
                .a()
                .a(LocationService.class);
    }

}
