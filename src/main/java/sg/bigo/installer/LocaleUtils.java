/*
 * Maps Java locales to and from five language indices and writes the chosen locale into a
 * context's resource configuration. applySystemLocale reads the default locale and keeps it only
 * if it maps to a supported index. It then turns that index back into a fixed locale, so pt_BR,
 * for example, is applied as pt_PT. Unknown indices and languages fall back to English.
 */
package sg.bigo.installer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {

    public static final int LANG_EN = 0;
    public static final int LANG_ZH = 1;
    public static final int LANG_ID = 2;
    public static final int LANG_RU = 3;
    public static final int LANG_PT = 4;

    /**
     * Any index outside 0 to 4 keeps the English default.
     */
    public static Locale getLocaleForIndex(int languageIndex) {
        Locale l = new Locale("en");
        switch (languageIndex) {
            case LANG_EN:
                l = new Locale("en");
                break;
            case LANG_ZH:
                l = new Locale("zh", "CN");
                break;
            case LANG_ID:
                // "in" is the older ISO code for Indonesian, and getLanguageIndex matches the same
                // string.
                l = new Locale("in", "ID");
                break;
            case LANG_RU:
                l = new Locale("ru", "RU");
                break;
            case LANG_PT:
                l = new Locale("pt", "PT");
                break;
        }
        return l;
    }

    public static int getLanguageIndex(Locale locale) {
        int ret = LANG_EN;
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (language.compareTo("en") == 0) {
            ret = LANG_EN;
        } else if (language.compareTo("zh") == 0) {
            // Chinese counts only with country CN, compared case-insensitively; zh_TW and plain zh
            // fall through to English.
            if ("cn".equalsIgnoreCase(country)) {
                ret = LANG_ZH;
            } else {
                ret = LANG_EN;
            }
        } else if (language.compareTo("in") == 0) {
            ret = LANG_ID;
        } else if (language.compareTo("ru") == 0) {
            ret = LANG_RU;
        } else if (language.compareTo("pt") == 0) {
            ret = LANG_PT;
        }

        return ret;
    }

    /**
     * English is accepted directly. Any other language is supported only if it maps to a
     * non-English index, so fr_FR or zh_TW return false and applySystemLocale leaves the resources
     * unchanged.
     */
    public static boolean isSupportedLocale(Locale locale) {
        if (locale.getLanguage().compareTo("en") == 0) {
            return true;
        } else {
            return (getLanguageIndex(locale) != LANG_EN);
        }
    }

    public static void applySystemLocale(Context ctx) {
        Locale l = Locale.getDefault();
        if (isSupportedLocale(l)) {
            setLocale(ctx, getLanguageIndex(l));
        }
    }

    public static void setLocale(Context ctx, int languageIndex) {
        applyLocale(ctx,languageIndex,true);
    }

    public static void applyLocale(Context ctx,int languageIndex,boolean writeBack) {
        Locale l = getLocaleForIndex(languageIndex);
        Configuration config = ctx.getResources().getConfiguration();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // The configuration returned by getConfiguration is changed in place and passed to
        // updateConfiguration with the current display metrics, so later resource lookups on ctx
        // use the new locale.
        config.locale = l;

        ctx.getResources().updateConfiguration(config, dm);
    }
}
