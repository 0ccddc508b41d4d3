package com.pelralia.hdg.linkhome.network.api;

import c.c.f;
import c.c.t;

import com.pelralia.hdg.linkhome.model.netbean.LocationBean;

import io.reactivex.Flowable;

public interface LocationService {
    /**
     * The key and the search text travel with every request; nothing here supplies the key.
     */
    @f(a = "/v3/location/search.json")
    Flowable<LocationBean> searchLocation(@t(a = "key") String key,
                                     @t(a = "q") String query);
}
