/*
 * Robolectric tests for the group panel of SplashActivity22. Groups are seeded through CallPref
 * before the activity starts, and actions are driven through the expandable list's child rows,
 * dialogs and result intents. Each test checks both the stored groups and what the views show.
 * SettingActivity is checked for per-group media and background, and its result refreshes the
 * group list.
 */
package app.club.appic.videocallerid;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module2.SettingActivity;
import app.club.appic.videocallerid.module5.CallGroup;
import app.club.appic.videocallerid.module5.SplashActivity22;

import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallGroupsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the activity, so it reads and writes the same stored groups
     * that the screens use.
     */
    private final CallPref pref = new CallPref(app);

    /**
     * Each title becomes an empty group (no numbers, no media, flag false, empty string). The
     * groups are saved before the activity is built, so they are listed at start, and the returned
     * activity already shows the group panel.
     */
    private SplashActivity22 startOnGroups(String... titles) {
        List<CallGroup> groups = new ArrayList<>();
        for (String title : titles) {
            groups.add(new CallGroup(title, new ArrayList<String>(), new ArrayList<MediaItem>(), false, ""));
        }
        pref.saveDataGroup(groups);
        SplashActivity22 activity = Robolectric.buildActivity(SplashActivity22.class).setup().get();
        // Drops the first start-for-result queued during setup, if there is one, so later reads
        // return only the starts the test triggers.
        shadowOf(activity).getNextStartedActivityForResult();
        activity.findViewById(R.id.check_setting).performClick();
        return activity;
    }

    /** Taps a child of a group: 0 "Member Group", 1 "Setting Group", 2 "Remove Group". */
    private static void tapChild(SplashActivity22 activity, int group, int child) {
        // Expanding first is needed because a collapsed group's children have no flat position.
        // With groups Family and Work and only Work expanded, child 2 of group 1 sits at flat
        // position 4: 0 is Family, 1 is Work, and 2 to 4 are its children.
        ExpandableListView list = activity.findViewById(R.id.ex_group);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    private static ExpandableListAdapter groups(SplashActivity22 activity) {
        return ((ExpandableListView) activity.findViewById(R.id.ex_group)).getExpandableListAdapter();
    }

    /**
     * Builds a fresh row view from the adapter with no convert view and reads one of its text
     * views, independent of what is on screen.
     */
    private static String groupLine(SplashActivity22 activity, int group, int id) {
        View line = groups(activity).getGroupView(group, false, null, (ViewGroup) activity.findViewById(R.id.ex_group));
        return ((TextView) line.findViewById(id)).getText().toString();
    }

    @Test
    public void panelsSwitchAndCreatedGroupsAreListedAndKept() {
        SplashActivity22 activity = startOnGroups();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lo_setting).getVisibility());
        for (String title : new String[]{"Family", "Work"}) {
            activity.findViewById(R.id.floating_group).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // AlertDialog places the view given to setView inside this container, so its first
            // child is the name field.
            ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            ((EditText) custom.getChildAt(0)).setText(title);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted to the main thread, so the list is updated before the next
            // dialog opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Work", groupLine(activity, 1, R.id.tv_title));
        // The number label counts the group's numbers, which is 0 for a new group.
        assertEquals("0 Number", groupLine(activity, 1, R.id.tv_number));
        assertEquals("Work", pref.getDataGroup().get(1).getTitleRingtone());

        // The same button toggles back to the settings panel.
        activity.findViewById(R.id.check_setting).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_setting).getVisibility());
    }

    @Test
    public void pickedContactsJoinTheGroupAndTrashRemovesOne() {
        FakeContacts.install();
        SplashActivity22 activity = startOnGroups("Family");
        for (String contact : new String[]{"2", "1"}) {
            // Child 0 opens the contact picker for a result; answering with a contacts data URI
            // adds that entry's number.
            tapChild(activity, 0, 0);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.contacts/data/" + contact)));
        }
        assertEquals(Arrays.asList("+1 555 0101", "+1 555 0100"), pref.getDataGroup().get(0).getArrNumber());
        // Two picks give the label "2 Number".
        assertEquals("2 Number", groupLine(activity, 0, R.id.tv_number));
        ListView members = activity.findViewById(R.id.lv_member);
        View bob = members.getAdapter().getView(0, null, members);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.tv_name)).getText().toString());

        bob.findViewById(R.id.trash).performClick();
        assertEquals(Arrays.asList("+1 555 0100"), pref.getDataGroup().get(0).getArrNumber());
        assertEquals(1, members.getAdapter().getCount());
    }

    @Test
    public void groupSettingsStoreFullscreenMediaAndBackground() throws Exception {
        SplashActivity22 activity = startOnGroups("Family");
        // Child 1 starts SettingActivity for request 11, with an intent that ties it to group 0.
        tapChild(activity, 0, 1);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, open.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open.intent).setup().get();
        ShadowActivity shadow = shadowOf(settings);

        // The switch is stored at once, without leaving the screen.
        settings.findViewById(R.id.sw_fullscreen).performClick();
        assertTrue(pref.getDataGroup().get(0).isFullscreen());

        File video = DefaultScreenTest.copyClip(app.getFilesDir(), "family.mp4");
        File photo = new File(app.getFilesDir(), "photo.png");
        // Copies the raw bytes of the bg3 drawable, so the file is a decodable image.
        Files.copy(app.getResources().openRawResource(R.drawable.bg3), photo.toPath());
        // Video first, photo second. The stored items keep that order, each with its file path as
        // the display URI, and the video flag is set only for the clip.
        for (File media : new File[]{video, photo}) {
            settings.findViewById(R.id.btn_add_media).performClick();
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
        }
        List<MediaItem> stored = pref.getDataGroup().get(0).getArrDisplay();
        assertEquals(Arrays.asList(video.getPath(), true, photo.getPath(), false), Arrays.asList(stored.get(0).getUriDisplay(),
                stored.get(0).isVideo(), stored.get(1).getUriDisplay(), stored.get(1).isVideo()));
        GridView grid = settings.findViewById(R.id.gridView);
        // Only video cells show the play overlay.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_button_video).getVisibility());
        View photoCell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, photoCell.findViewById(R.id.img_button_video).getVisibility());
        ImageView photoImage = photoCell.findViewById(R.id.img_item);
        // The photo thumbnail arrives asynchronously. This polls up to 100 times at 50 ms, about 5
        // seconds in all, idling the main looper each time so the posted image gets applied.
        for (int wait = 0; wait < 100 && photoImage.getDrawable() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photoImage.getDrawable());

        // Cropping takes two steps: picking an image (Crop.REQUEST_PICK), then the crop activity,
        // whose EXTRA_OUTPUT URI becomes the group background.
        settings.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult pickImage = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pickImage.requestCode);
        shadow.receiveResult(pickImage.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertEquals(cropped.toString(), pref.getDataGroup().get(0).getUriBackground());

        // The back press sets the result; passing it to the start screen makes its list reload
        // group 0 with both media items.
        settings.onBackPressed();
        shadowOf(activity).receiveResult(open.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(2, ((CallGroup) groups(activity).getGroup(0)).getArrDisplay().size());
    }

    @Test
    public void removeGroupDropsItFromListAndStore() {
        SplashActivity22 activity = startOnGroups("Family", "Work");
        // Child 2 of group 1 removes "Work" from the store and from the list, leaving only
        // "Family".
        tapChild(activity, 1, 2);
        assertEquals(1, pref.getDataGroup().size());
        assertEquals("Family", pref.getDataGroup().get(0).getTitleRingtone());
        assertEquals(1, groups(activity).getGroupCount());
    }
}
