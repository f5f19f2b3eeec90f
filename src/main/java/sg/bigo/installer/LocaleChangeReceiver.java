/*
 * Registered by MainActivity for LOCALE_CHANGED broadcasts; on each broadcast it reapplies the
 * current system locale to the activity's resources through LocaleUtils.
 */
package sg.bigo.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocaleChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocaleChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocaleUtils.applySystemLocale(activity);
    }
}
