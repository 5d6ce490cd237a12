/*
 * Drives the incoming-call path end to end under Robolectric. A phone state change reaches the
 * app's receiver, which saves the number in CallPref and starts CallingService. The service then
 * shows a call screen chosen from the saved settings and caller groups. Before each test, setUp
 * installs the fake contacts and saves settings that point at a copied default clip. ring() feeds
 * one number through a fresh service and reads back what the screen shows. The last test swaps in
 * recording shadows for TelecomManager and MediaController to see what the accept and decline
 * buttons send.
 */
package app.club.appic.videocallerid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module1.CallingService;
import app.club.appic.videocallerid.module2.CallingReceiver;
import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module4.AppSettings;
import app.club.appic.videocallerid.module5.CallGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CallPref pref = new CallPref(app);
    /**
     * Path of the copied default clip, which the default screen is expected to play.
     */
    private String defaultVideo;

    @Before
    public void setUp() throws Exception {
        FakeContacts.install();
        defaultVideo = DefaultScreenTest.copyClip(app.getFilesDir(), "default.mp4").getPath();
        pref.saveDataSettting(new AppSettings(true, true, false, true, defaultVideo, ""));
    }

    /** Rings number through CallingService: name, second line and the playing video, or null when nothing shows. */
    private String[] ring(String number) {
        // The service is built here with no intent, so these stored values are all it has to go
        // on. They must be saved before create.
        pref.setPhoneNumber(number);
        pref.setCheckReciever(true);
        ServiceController<CallingService> service = Robolectric.buildService(CallingService.class).create();
        // A null screen means the service chose to show nothing. In that case the service must
        // also have stopped itself.
        View screen = DefaultScreenTest.callScreen(app);
        if (screen == null) {
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            return null;
        }
        // The third slot stays empty if neither video container is visible.
        String[] shown = {((TextView) screen.findViewById(R.id.tv_phone_name)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_type_phone)).getText().toString(), ""};
        // The full-screen and windowed players sit in separate parents, and only a player whose
        // parent is visible is read. If both were visible, the windowed one would win because it
        // is checked last.
        for (int id : new int[]{R.id.vv_ringring_fullscreen, R.id.vv_ringring_no_fullscreen}) {
            if (((View) screen.findViewById(id).getParent()).getVisibility() == View.VISIBLE) {
                shown[2] = shadowOf((VideoView) screen.findViewById(id)).getVideoURIString();
            }
        }
        // Each ring builds and destroys its own service, so the next ring starts from a fresh one.
        service.destroy();
        return shown;
    }

    @Test
    public void ringingStartsTheCallScreenOnceAndOffhookStopsIt() {
        Intent phoneState = new Intent("android.intent.action.PHONE_STATE");
        app.sendBroadcast(phoneState);
        // ShadowTelephonyManager.setCallState reaches the app only through the listeners it
        // notifies. This receiver call, plus the looper idle, must therefore leave one registered
        // before the state changes below.
        new CallingReceiver().onReceive(app, phoneState);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 555 0100");
        assertEquals("+1 555 0100", pref.getPhoneNumber());
        assertTrue(pref.getCheckReciever());
        assertEquals(CallingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second RINGING for the same number starts nothing more, so the screen opens once per
        // call.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 555 0100");
        assertNull(shadowOf(app).getNextStartedService());

        // A running CallingService is listed in ActivityManager before offhook. The offhook
        // handling is expected to stop the service only when it is reported running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallingService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals(CallingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callerGetsContactNameAndFirstMatchingGroupOrDefaultScreen() throws Exception {
        File family1 = DefaultScreenTest.copyClip(app.getFilesDir(), "family1.mp4");
        File family2 = DefaultScreenTest.copyClip(app.getFilesDir(), "family2.mp4");
        // Bob's number is in both groups, unformatted in Family and formatted in Later, so the
        // match must ignore formatting. The check on bob[2] expects the clips of Family, the first
        // matching group.
        pref.saveDataGroup(Arrays.asList(
                new CallGroup("Family", new ArrayList<>(Collections.singletonList("+15550101")), new ArrayList<>(Arrays.asList(
                        new MediaItem(family1.getPath(), true), new MediaItem(family2.getPath(), true))), true, ""),
                new CallGroup("Later", new ArrayList<>(Collections.singletonList("+1 555 0101")), new ArrayList<MediaItem>(), false, "")));

        // Ann is a contact in no group, so she gets the default clip.
        assertEquals(Arrays.asList("Ann", "+1 555 0100", defaultVideo), Arrays.asList(ring("+1 555 0100")));
        String[] bob = ring("+1 555 0101");
        assertEquals(Arrays.asList("Bob", "+1 555 0101"), Arrays.asList(bob[0], bob[1]));
        // Family holds two clips and either may play, so only membership is checked.
        assertTrue(Arrays.asList(family1.getPath(), family2.getPath()).contains(bob[2]));
        // A number that matches no contact shows itself as the name and Unknown on the second
        // line.
        assertEquals(Arrays.asList("+1 555 0199", "Unknown", defaultVideo), Arrays.asList(ring("+1 555 0199")));

        // With the second flag false, an unknown caller gets no screen, yet a contact still does.
        pref.saveDataSettting(new AppSettings(true, false, false, true, defaultVideo, ""));
        assertNull(ring("+1 555 0199"));
        assertEquals("Bob", ring("+1 555 0101")[0]);
        // With the first flag false, even a contact gets no screen.
        pref.saveDataSettting(new AppSettings(false, true, false, true, defaultVideo, ""));
        assertNull(ring("+1 555 0100"));
    }

    @Test
    @Config(shadows = {IncomingCallTest.EndCallRecorder.class, IncomingCallTest.HookRecorder.class})
    public void acceptSendsTheHookKeyToTelecomAndDeclineEndsTheCall() {
        // The accept button is expected to find this controller through MediaSessionManager by its
        // telecom server package name, and to send the hook key to it.
        MediaController telecom = new MediaController(app, new MediaSession(app, "telecom").getSessionToken());
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(telecom);
        pref.setPhoneNumber("+1 555 0100");
        pref.setCheckReciever(true);

        ServiceController<CallingService> service = Robolectric.buildService(CallingService.class).create();
        DefaultScreenTest.callScreen(app).findViewById(R.id.btn_accept).performClick();
        // Accept answers with a KEYCODE_HEADSETHOOK media button event, then the service stops
        // itself.
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, HookRecorder.keys.get(0).getKeyCode());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // A second fresh service gives decline its own screen.
        service = Robolectric.buildService(CallingService.class).create();
        DefaultScreenTest.callScreen(app).findViewById(R.id.btn_decline).performClick();
        // The count is 1 because accept does not call endCall and decline calls it once.
        assertEquals(1, EndCallRecorder.ended);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Counts the calls that TelecomManager.endCall ends. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static so the test can read it without the shadow instance. Nothing resets it, so every
         * endCall in the same run adds to it.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /** Keeps the keys that a media controller dispatches to its session. */
    @Implements(MediaController.class)
    public static class HookRecorder extends ShadowMediaController {
        /**
         * A shared list that is never cleared. Accept's key is read at index 0, so it has to be
         * the first event dispatched under this shadow.
         */
        static final List<KeyEvent> keys = new ArrayList<>();

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            // ArrayList.add returns true, so the dispatch always reports success.
            return keys.add(keyEvent);
        }
    }
}
