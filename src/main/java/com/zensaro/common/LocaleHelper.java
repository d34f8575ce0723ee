/*
 * Switches the language of the given context's resources at runtime by copying their
 * configuration, setting a new Locale on the copy and writing it back.
 */
package com.zensaro.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code ("en", "bg", ...) to the app's resources.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        Resources resources = context.getResources();
        // Works on a copy so every other setting, such as orientation and density, carries over
        // unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
