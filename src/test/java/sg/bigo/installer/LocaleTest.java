/*
 * Checks that the app's strings follow the device language. Config qualifiers fix the resource
 * language per test, and one test changes the default Locale and sends ACTION_LOCALE_CHANGED while
 * the activity is paused, then resumes it. languageIndexRules checks that LocaleUtils maps each
 * supported index to a locale and back, and that unsupported locales fall back to LANG_EN.
 */
package sg.bigo.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.bigo.installer.LocaleUtils.getLanguageIndex;
import static sg.bigo.installer.LocaleUtils.getLocaleForIndex;
import static sg.bigo.installer.LocaleUtils.isSupportedLocale;

import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {

    @Test
    @Config(qualifiers = "ru")
    public void russianDeviceShowsRussianMainScreen() {
        // The "ru" qualifier makes Robolectric resolve Russian resources for this launch.
        MainActivity main = Device.launch().get();
        assertEquals("Установите приложение, чтобы начать.", Device.text(main, R.id.tv_update_tip));
        assertEquals("Установить", Device.text(main, R.id.btn_install));
    }

    @Test
    @Config(qualifiers = "de")
    public void unsupportedDeviceLanguageStaysEnglish() {
        // German is not supported, so the default English resources are used.
        assertEquals("Install", Device.text(Device.launch().get(), R.id.btn_install));
    }

    @Test
    public void localeChangedBroadcastSwitchesStrings() {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity main = controller.get();
        assertEquals("Install", Device.text(main, R.id.btn_install));

        // The locale is changed and the broadcast sent while paused; the assertion after resume
        // expects the Portuguese text, so the switch must be visible once the activity resumes.
        controller.pause();
        Locale.setDefault(new Locale("pt", "BR"));
        main.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling the looper delivers the broadcast to any registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertEquals("Instalar", Device.text(main, R.id.btn_install));
    }

    @Test
    public void languageIndexRules() {
        // The loop assumes the indices from LANG_EN to LANG_PT are consecutive ints.
        for (int i = LocaleUtils.LANG_EN; i <= LocaleUtils.LANG_PT; i++) {
            assertEquals(i, getLanguageIndex(getLocaleForIndex(i)));
            assertTrue(isSupportedLocale(getLocaleForIndex(i)));
        }
        assertEquals(LocaleUtils.LANG_ZH, getLanguageIndex(Locale.SIMPLIFIED_CHINESE));
        // An "id-ID" tag maps to LANG_ID, while the locale for LANG_ID reports "in" as its
        // language, so both codes must resolve to the same index.
        assertEquals(LocaleUtils.LANG_ID, getLanguageIndex(Locale.forLanguageTag("id-ID")));
        assertEquals("in", getLocaleForIndex(LocaleUtils.LANG_ID).getLanguage());
        // Traditional Chinese shares the "zh" language code with simplified Chinese but still
        // falls back to LANG_EN, so the mapping looks at more than the language code.
        assertEquals(LocaleUtils.LANG_EN, getLanguageIndex(Locale.TRADITIONAL_CHINESE));
        assertFalse(isSupportedLocale(Locale.TRADITIONAL_CHINESE));
        assertEquals(LocaleUtils.LANG_EN, getLanguageIndex(Locale.GERMANY));
        assertFalse(isSupportedLocale(Locale.GERMANY));
    }
}
