/*
 * A lazily created singleton that turns the localized bell_music string array into MusicBean
 * entries, with each list index equal to its music number.
 */
package com.pelralia.hdg.linkhome.helper;

import android.content.Context;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.MusicBean;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bell's ringtones in the order of the bell's music numbers 0 to 5.
 */
public class MusicProvider {

    private static MusicProvider instance;

    private Context context;

    private MusicProvider(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static MusicProvider getInstance(Context context) {
        if (instance == null) {
            instance = new MusicProvider(context);
        }
        return instance;
    }

    /**
     * A new unchecked list on every call, names in the chosen app language.
     */
    public List<MusicBean> getMusicList() {
        // Resources come from LocaleManager, so the names follow the app's chosen language, and a
        // new call picks up a change.
        String[] names = LocaleManager.getInstance().getLocalizedResources(context).getStringArray(R.array.bell_music);
        List<MusicBean> musicList = new ArrayList<>();
        for (String name : names) {
            musicList.add(new MusicBean(name, false));
        }
        return musicList;
    }
}
