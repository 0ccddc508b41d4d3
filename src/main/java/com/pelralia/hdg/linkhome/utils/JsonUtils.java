/*
 * Turns objects into JSON text through one shared Gson instance. toIdList first reduces feedback
 * beans to their ids, so its result is an array of strings rather than full objects.
 */
package com.pelralia.hdg.linkhome.utils;

import com.google.gson.Gson;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The ids of the feedbacks as a JSON array of strings.
     */
    public static String toIdList(List<FeedbackBean> feedbacks) {
        List<String> ids = new ArrayList<>();
        for (FeedbackBean feedback : feedbacks) {
            ids.add(feedback.getId());
        }
        return gson.toJson(ids);
    }
}
