/*
 * Lets any screen switch the language at run time by rewriting the locale in the Resources of both
 * the activity and the application. switchLocale then opens MainActivity so its texts load in the
 * new language.
 */
package com.pelralia.hdg.linkhome.utils.language.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.Locale;

/**
 * Base of every screen: switches the app language at run time.
 */
public abstract class LocalizationActivity extends AppCompatActivity {

    /**
     * Applies the locale to this screen's and the application's resources and makes it the default,
     * so texts loaded from now on are in that language.
     */
    public void changeLanguage(Locale locale) {
        // Also changes what Locale.getDefault returns for later formatting.
        Locale.setDefault(locale);
        Configuration config = LocaleManager.createLocalizedResources(this, locale).getConfiguration();
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Resources appResources = getApplicationContext().getResources();
        // The application resources are updated too, so texts loaded through the application
        // context follow the new language.
        appResources.updateConfiguration(config, appResources.getDisplayMetrics());
    }

    /**
     * Applies the locale as changeLanguage does, then opens the app anew in that language.
     */
    public void switchLocale(Locale locale) {
        changeLanguage(locale);
        // This screen is not finished here.
        startActivity(new Intent(this, MainActivity.class));
    }
}
