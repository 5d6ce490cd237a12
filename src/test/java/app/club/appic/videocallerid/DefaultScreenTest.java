/*
 * Robolectric tests for the default call-screen settings on SplashActivity22, the frame picker,
 * the video trimmer and the call window that CallingService adds. Settings go in through switches,
 * choosers and result intents, or straight through CallPref and Globals. They are then checked in
 * storage, after restarts, and in the window found through the shadow window manager. copyClip is
 * also used by CallGroupsTest.
 */
package app.club.appic.videocallerid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module1.CallingService;
import app.club.appic.videocallerid.module1.VideoTrimActivity;
import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module4.AppSettings;
import app.club.appic.videocallerid.module5.CallInfo;
import app.club.appic.videocallerid.module5.FramActivity;
import app.club.appic.videocallerid.module5.SplashActivity22;
import app.club.appic.videocallerid.splashexit.global.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultScreenTest {

    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    /**
     * Reads the vibrating state that the shadow vibrator records for the app.
     */
    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Runs a new activity through its full setup, so each call acts as a fresh launch that reads
     * the stored settings.
     */
    private static SplashActivity22 start() {
        return Robolectric.buildActivity(SplashActivity22.class).setup().get();
    }

    /** The short MP4 of the test resources, copied to a file in dir. */
    static File copyClip(File dir, String name) throws Exception {
        // The files or cache directory may not exist yet in the test environment.
        dir.mkdirs();
        File clip = new File(dir, name);
        // clip.mp4 is read from the test resources on the classpath; REPLACE_EXISTING lets the
        // same name be copied again.
        try (InputStream in = DefaultScreenTest.class.getResourceAsStream("/clip.mp4")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return clip;
    }

    /** The call screen that CallingService has added as a window, or null. */
    static View callScreen(Context context) {
        // The shadow window manager records each view added to it, and the call screen is the one
        // that contains main_ringcall.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.main_ringcall) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void switchesStoreEachChangeAndShowItAfterRestart() {
        SplashActivity22 activity = start();
        // Each switch is clicked once, which flips it from its default.
        int[] switches = {R.id.sw_ringtone, R.id.sw_ringtone_def, R.id.sw_fullscreen, R.id.sw_vibrator};
        for (int id : switches) {
            activity.findViewById(id).performClick();
        }
        CallPref pref = new CallPref(app);
        AppSettings settings = pref.getDataSettting();
        // After one flip the ringtone switch is on and the other three are off, so their defaults
        // were off, on, on and on. The vibrator flag is stored apart from AppSettings.
        assertTrue(settings.isbRingtone());
        assertFalse(settings.isbRingtoneDef());
        assertFalse(settings.isbFullscreen());
        assertFalse(pref.getVibrator());

        SplashActivity22 again = start();
        // A new activity reflects the stored values, so only the first switch is checked.
        for (int i = 0; i < switches.length; i++) {
            assertEquals(i == 0, ((SwitchCompat) again.findViewById(switches[i])).isChecked());
        }
    }

    @Test
    public void pickedVideoIsTrimmedStoredAndKeptOverRestarts() throws Exception {
        SplashActivity22 activity = start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult();
        activity.findViewById(R.id.rl_screen_def).performClick();
        // Without storage permission, the tap asks for it with request 101 instead of opening a
        // chooser.
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting the permission is not enough on its own; the result callback has to be
        // delivered for the chooser (request 1) to open.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(1, chooser.requestCode);

        File picked = copyClip(app.getCacheDir(), "picked.mp4");
        // A picked video goes to VideoTrimActivity rather than straight into the settings.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent trim = shadow.getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        String folder = new CallPref(app).getFolderFartherDefPath();

        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        // The positive button finishes trimming. The result carries the trimmed file's path under
        // URI_RESULT, and that file must lie in CallPref's default folder and be non-empty.
        trimmer.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        String trimmed = shadowOf(trimmer).getResultIntent().getStringExtra(SplashActivity22.URI_RESULT);
        assertEquals(folder, new File(trimmed).getParent());
        assertTrue(new File(trimmed).length() > 0);

        // Handing the trim result back stores the path with the video flag, shows the play icon
        // and opens a viewer intent.
        shadow.receiveResult(trim, Activity.RESULT_OK, shadowOf(trimmer).getResultIntent());
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_ic_play).getVisibility());
        assertEquals(trimmed, new CallPref(app).getDataSettting().getUriScreenDef());
        assertTrue(new CallPref(app).getDataSettting().isVideo());

        // Two more launches must leave the stored trimmed file in place.
        start();
        start();
        assertTrue(new File(trimmed).exists());
    }

    @Test
    public void emptyChooserResultAndCancelledTrimSayWhy() {
        SplashActivity22 activity = start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult();
        activity.findViewById(R.id.rl_screen_def).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // A result with no data URI makes the activity show a toast saying the video cannot be
        // retrieved.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());

        // x.mp4 need not exist, since the trimmer is only cancelled through its negative button.
        Intent trim = new Intent(activity, VideoTrimActivity.class).putExtra(SplashActivity22.EXTRA_VIDEO_PATH, "x.mp4");
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        trimmer.findViewById(android.R.id.button2).performClick();
        // receiveResult matches the intent against a recorded start-for-result, so the trim intent
        // is started first with request 113.
        activity.startActivityForResult(trim, 113);
        shadow.receiveResult(trim, Activity.RESULT_CANCELED, shadowOf(trimmer).getResultIntent());
        // The snackbar appears only after the main looper runs the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Error, Try Again!", snackbar.getText().toString());
    }

    @Test
    public void pickedFrameIsStored() {
        SplashActivity22 activity = start();
        shadowOf(activity).getNextStartedActivityForResult();
        activity.findViewById(R.id.rl_screen_bgr).performClick();
        // The background tile opens FramActivity for request 111.
        ShadowActivity.IntentForResult frames = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FramActivity.class.getName(), frames.intent.getComponent().getClassName());
        assertEquals(111, frames.requestCode);

        FramActivity fram = Robolectric.buildActivity(FramActivity.class, frames.intent).setup().get();
        GridView grid = fram.findViewById(R.id.gridView);
        // Ten frames, one for each entry of Globals.mthemeiconId.
        assertEquals(10, grid.getAdapter().getCount());
        // Tapping position 2 finishes with RESULT_OK and stores bg3 under "st" and 2 under "pos".
        grid.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(fram).getResultCode());
        assertEquals(R.drawable.bg3, Globals.getPrefint(app, "st"));
        assertEquals(2, Globals.getPrefint(app, "pos"));
    }

    @Test
    public void previewShowsFrameAndDefaultVideoAndVibratesUntilAccepted() throws Exception {
        File video = copyClip(app.getFilesDir(), "default.mp4");
        CallPref pref = new CallPref(app);
        // Sets ringtone off, default ringtone on, fullscreen on and video on, with the copied clip
        // as the default screen.
        pref.saveDataSettting(new AppSettings(false, true, true, true, video.getPath(), ""));
        // Stores frame bg3 as the background.
        Globals.getInstance(app).setPrefint(app, "st", R.drawable.bg3);
        SplashActivity22 activity = start();
        // The preview only starts CallingService; the test then builds the service itself, since
        // Robolectric records a started service without running it.
        activity.findViewById(R.id.floating_preview).performClick();
        assertEquals(CallingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ServiceController<CallingService> service = Robolectric.buildService(CallingService.class).create();
        View screen = callScreen(app);
        // The preview shows this fixed name in place of a caller.
        assertEquals("Love Video Caller Id", ((TextView) screen.findViewById(R.id.tv_phone_name)).getText().toString());
        ImageView background = screen.findViewById(R.id.img_background);
        // The background's top-left pixel, read from the decoded bitmap, must be the color of bg3.
        assertEquals(Color.rgb(106, 27, 154), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
        // With fullscreen on, only the full-screen video container shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_video_fullscreen).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_video_no_fullscreen).getVisibility());
        // Vibration starts because the vibrator setting was not turned off in this test.
        assertTrue(vibrating());

        // Accepting makes the service stop itself; the window and the vibration are checked to be
        // gone after destroy.
        screen.findViewById(R.id.btn_accept).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(callScreen(app));
        assertFalse(vibrating());
    }

    @Test
    public void smallVideoViewShowsOnlyAnExistingVideoAndNoVibrationWhenOff() throws Exception {
        File video = copyClip(app.getFilesDir(), "small.mp4");
        CallPref pref = new CallPref(app);
        pref.setVibrator(false);
        // The first pass uses a clip that exists; the second uses the same path with .gone
        // appended, which does not exist.
        for (boolean exists : new boolean[]{true, false}) {
            // A non-fullscreen CallInfo with bCheckCall false, saved for the service to show when
            // it is created.
            pref.saveDataVideoCall(new CallInfo("Preview", "Unknown", "", false,
                    new MediaItem(exists ? video.getPath() : video.getPath() + ".gone", true), false));
            pref.setCheckReciever(false);
            // Creating the service adds the call window. The full-screen container stays hidden,
            // and the small one shows only when the video file exists.
            ServiceController<CallingService> service = Robolectric.buildService(CallingService.class).create();
            View screen = callScreen(app);
            assertEquals(View.GONE, screen.findViewById(R.id.rl_video_fullscreen).getVisibility());
            assertEquals(exists ? View.VISIBLE : View.GONE, screen.findViewById(R.id.rl_video_no_fullscreen).getVisibility());
            assertFalse(vibrating());
            // Declining and then destroying the service removes this window, so the next pass
            // finds the new one.
            screen.findViewById(R.id.btn_decline).performClick();
            service.destroy();
        }
    }
}
