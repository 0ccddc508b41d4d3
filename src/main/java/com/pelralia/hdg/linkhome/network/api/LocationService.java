/*
 * Declares one GET to a location search path, sending a key and a search text as the key and q
 * query parameters.
 */
package com.pelralia.hdg.linkhome.network.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.pelralia.hdg.linkhome.model.netbean.LocationBean;

import io.reactivex.Flowable;

public interface LocationService {
    @GET(value = "/v3/location/search.json")
    Flowable<LocationBean> searchLocation(@Query(value = "key") String key,
                                     @Query(value = "q") String query);
}
