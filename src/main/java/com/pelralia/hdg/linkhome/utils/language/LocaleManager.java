/*
 * Builds Resources in the language the user picked, stored as a number in UserModel. A static
 * helper copies the context's configuration with a new locale and returns the resources of a
 * context made from it; the singleton maps the stored number to a locale and uses that helper.
 */
package com.pelralia.hdg.linkhome.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.pelralia.hdg.linkhome.model.UserModel;

import java.util.Locale;

public class LocaleManager {
    private static LocaleManager instance;

    public static Resources createLocalizedResources(Context con, Locale dgLocal) {
        Resources resources = con.getResources();
        Configuration conf = resources.getConfiguration();
        // Copies the configuration so the caller's own context keeps its locale.
        Configuration config = new Configuration(conf);
        config.setLocale(dgLocal);
        Context configContext = con.createConfigurationContext(config);
        Resources cResources = configContext.getResources();
        return cResources;
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public Resources getLocalizedResources(Context context) {
        Resources resources = context.getResources();
        // For example, a stored 4 gives French (France) resources; any value other than 3, 4 or 5
        // returns the context's own resources unchanged.
        int language = UserModel.getInstance().getLanguage();
        switch (language) {
            case 3:
                resources = LocaleManager.createLocalizedResources(context, Locale.GERMANY);
                break;
            case 4:
                resources = LocaleManager.createLocalizedResources(context, Locale.FRANCE);
                break;
            case 5:
                resources = LocaleManager.createLocalizedResources(context, Locale.US);
                break;
        }
        return resources;
    }
}
