/*
 * Checks a first launch of SplashActivity22. It asks for runtime permissions, opens the overlay
 * permission settings screen, and creates the defaultSetting folder on external storage. It also
 * shows the settings panel with its switches at their starting values.
 */
package app.club.appic.videocallerid;

import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module5.SplashActivity22;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksPermissionsMakesFolderAndShowsDefaults() {
        SplashActivity22 activity = Robolectric.buildActivity(SplashActivity22.class).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        // All five permissions go in one request with code 122. The overlay screen follows as a
        // separate activity-for-result with code 1011.
        assertEquals(5, shadow.getLastRequestedPermission().requestedPermissions.length);
        assertEquals(122, shadow.getLastRequestedPermission().requestCode);
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.intent.getAction());
        assertEquals(1011, overlay.requestCode);

        File folder = new File(Environment.getExternalStorageDirectory(), "VideoRingtoneYB/defaultSetting");
        assertTrue(folder.isDirectory());
        // CallPref is expected to hold exactly the path where the folder was made.
        assertEquals(folder.getPath(), new CallPref(activity).getFolderFartherDefPath());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_setting).getVisibility());
        int[] switches = {R.id.sw_ringtone, R.id.sw_ringtone_def, R.id.sw_fullscreen, R.id.sw_vibrator};
        // Only the first switch, sw_ringtone, starts off. The check i > 0 expects the other three
        // on.
        for (int i = 0; i < switches.length; i++) {
            assertEquals(i > 0, ((SwitchCompat) activity.findViewById(switches[i])).isChecked());
        }
    }
}
