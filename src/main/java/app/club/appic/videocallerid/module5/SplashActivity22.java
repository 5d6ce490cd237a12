/*
 * Requests runtime, overlay and notification-listener access, prepares the app folder on external
 * storage, and lets the user switch between a settings panel and a list of caller groups. Each
 * settings switch writes straight into the AppSettings loaded from CallPref and saves it again.
 * Group edits change the in-memory groups list and then save the whole list. Choosing a default
 * screen goes gallery, then trim, then result (request codes 1 and 113) for a video, or through a
 * crop for an image, and onActivityResult sends each request code to its step.
 */
package app.club.appic.videocallerid.module5;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module1.CallingService;
import app.club.appic.videocallerid.module1.MemberAdapter;
import app.club.appic.videocallerid.module1.VideoTrimActivity;
import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module2.ImageUtils;
import app.club.appic.videocallerid.module2.SettingActivity;
import app.club.appic.videocallerid.module3.ContactDetails;
import app.club.appic.videocallerid.module3.OpenDialog;
import app.club.appic.videocallerid.module4.AppSettings;
import app.club.appic.videocallerid.module4.RingtonePreview;
import app.club.appic.videocallerid.splashexit.activity.BaseActivity;
import app.club.appic.videocallerid.splashexit.global.Globals;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.utils.FileUtils;

public class SplashActivity22 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        ExpandableListView.OnChildClickListener, MemberAdapter.RemoveMem {
    /**
     * Extra key under which the trim screen returns the trimmed video's path in the request 113
     * result.
     */
    public static final String URI_RESULT = "URI_RESULT";

    /**
     * Extra key that carries the tapped group's position to SettingActivity.
     */
    public static String INDEX_MEMBERGROUP = "INDEX_MEMBERGROUP";
    private CoordinatorLayout coordinator_layout;

    private CallerGroupAdapter groupAdapter;
    /**
     * Child rows shown under every group; their order must match the childPosition cases in
     * onChildClick.
     */
    private ArrayList<String> groupNames;
    private ArrayList<CallGroup> groups;
    private ExpandableListView ex_group;
    private FrameLayout lo_group;
    private ListView lv_member;
    private MemberAdapter memberAdapter;
    /**
     * Index into groups of the group whose members were last opened; the contact-pick result (12),
     * showMembers and Remove all read it.
     */
    private int memberGroup;

    private FloatingActionButton floating_group;
    private Toolbar title_group;

    private Button check_setting;
    private RelativeLayout lo_setting,rl_screen_bgr;

    private RelativeLayout rl_screen_def;
    private SwitchCompat sw_ringtone,sw_ringtone_def,sw_fullscreen,sw_vibrator;
    private ImageView img_video_def,img_bgr_port;
    private ImageView img_ic_play;

    private RelativeLayout floating_preview;

    private Globals globals;
    private ArrayList<String> numbers = new ArrayList<>();
    /**
     * Mirrors the numbers of groups[memberGroup] position for position, so Remove can drop the
     * same index from both lists.
     */
    private ArrayList<MemberModel> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main1);
        initAdmobInterstitial();
        loadAdmobInterstitial();

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.text_color_hint));
        }
        // Runs before anything else, so the permission prompts open on top of the screen as it is
        // being set up.
        createPermission();
        groups = new ArrayList();
        pref = new CallPref(this);
        // Settings are loaded before the views are found, because showSettingsPanel below reads
        // them into the switches.
        settings = pref.getDataSettting();
        // checkFirst deletes the VideoRingtoneYB folder on a first launch, and checkFolderApp then
        // rebuilds it; swapping the two would delete the folder just made.
        checkFirst();
        checkFolderApp();
        title_group = (Toolbar) findViewById(R.id.toolbar);
        title_group.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more));
        setSupportActionBar(title_group);

        coordinator_layout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        lo_group = (FrameLayout) findViewById(R.id.lo_group);
        lo_setting = (RelativeLayout) findViewById(R.id.lo_setting);

        findSettingViews();
        rl_screen_def = (RelativeLayout) findViewById(R.id.rl_screen_def);
        findScreenViews();
        // Listeners are attached before showSettingsPanel, so the setChecked calls there that
        // change a switch fire onCheckedChanged and save the value that was just read.
        sw_ringtone.setOnCheckedChangeListener(this);
        bindSettingListeners();
        floating_preview.setOnClickListener(this);


        floating_group.setOnClickListener(this);

        // The screen opens on the settings panel with the group panel hidden.
        showSettingsPanel();

        // Groups saved by an earlier session are restored before the adapter is built around the
        // same list.
        groups.addAll(pref.getDataGroup());
        groupNames = new ArrayList();
        groupNames.add("Member Group");
        groupNames.add("Setting Group");
        groupNames.add("Remove Group");
        groupAdapter = new CallerGroupAdapter(this, groups, groupNames);
        ex_group = (ExpandableListView) findViewById(R.id.ex_group);
        ex_group.setAdapter(groupAdapter);
        ex_group.setOnChildClickListener(this);
        lv_member = (ListView) findViewById(R.id.lv_member);
        memberAdapter = new MemberAdapter(this, members, this);
        lv_member.setAdapter(memberAdapter);
        check_setting.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * From Android M on, runtime permissions and overlay access are requested, and the overlay
     * result (1011) then opens the notification-listener settings. On older versions no runtime
     * prompt exists, so only the notification-listener settings are opened.
     */
    private void createPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
            overlayPermission();
        } else {
            // The "firsttime" flag in the "pref" file limits this to the first launch; commit
            // writes it before moving on.
            if (getpreferences("firsttime", true)) {
                manageNotificationPermission();
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putBoolean("firsttime", false);
                editor.commit();
            }
        }
    }

    private void overlayPermission() {
        // The system overlay screen is opened only while drawing over other apps is not allowed;
        // its result comes back as request 1011.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!android.provider.Settings.canDrawOverlays(this))) {
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 1011);
        }
    }

    /**
     * Reads a boolean from the private "pref" SharedPreferences file, falling back to def when the
     * key is missing.
     */
    private Boolean getpreferences(String preName, Boolean def) {
        return getSharedPreferences("pref", MODE_PRIVATE).getBoolean(preName, def.booleanValue());
    }


    private static final int REQ_CODE_GALLERY_CAMERA = 122;
    @Override
    public void checkMultiplePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every missing permission is gathered into one list so the user sees a single
            // combined prompt under request code 122.
            List<String> permissionsNeeded = new ArrayList();
            List<String> permissionsList = new ArrayList();
            if (!addPermission(permissionsList, "android.permission.READ_EXTERNAL_STORAGE"))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }
            if (!addPermission(permissionsList, "android.permission.CALL_PHONE")) {
                permissionsNeeded.add("Call Phone ");
            }
            if (!addPermission(permissionsList, "android.permission.READ_SMS")) {
                permissionsNeeded.add("Read SMS");
            }
            if (!addPermission(permissionsList, "android.permission.READ_CONTACTS")) {
                permissionsNeeded.add("Read Contacts");
            }
            // When all five are already granted, nothing is requested.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQ_CODE_GALLERY_CAMERA);
            }
        }
    }

    @Override
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);

                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    private CallPref pref;
    private AppSettings settings;
    /**
     * Chooses which setting a crop result replaces: true targets the default screen image, false
     * the full-screen background. The background tile click sets it to false.
     */
    private boolean bCheckReq = true;
    /**
     * On the first launch only, deletes a VideoRingtoneYB folder left from an earlier install.
     */
    private void checkFirst() {
        if (pref.getCheckFirst()) {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoRingtoneYB");
            if (dir.exists()) {
                try {
                    FileDeleter.deleteFile(dir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is cleared even if deletion threw, so the cleanup runs only once.
            pref.setCheckFirst(false);
        }
    }

    private AlertDialog activeDialog;
    private void refreshSettingViews() {
        // Copies the saved settings into the switches; the vibrator flag is read from CallPref
        // directly rather than from AppSettings.
        sw_ringtone.setChecked(settings.isbRingtone());
        sw_ringtone_def.setChecked(settings.isbRingtoneDef());
        sw_fullscreen.setChecked(settings.isbFullscreen());
        sw_vibrator.setChecked(pref.getVibrator());
        if (settings.getUriScreenDef() != null) {
            if (!settings.getUriScreenDef().isEmpty()) {
            }
        }
        if (settings.getUriScreenFull() != null) {
            if (!settings.getUriScreenFull().isEmpty()) {
            }
        }
        // The play overlay marks the default screen as a video rather than an image.
        if (settings.isVideo()) {
            img_ic_play.setVisibility(View.VISIBLE);
        } else {
            img_ic_play.setVisibility(View.GONE);
        }
    }

    /**
     * Switching back to settings always re-reads the switches, so they match what is stored.
     */
    private void showSettingsPanel() {
        lo_group.setVisibility(View.GONE);
        lo_setting.setVisibility(View.VISIBLE);
        refreshSettingViews();
    }

    private void bindSettingListeners() {
        sw_ringtone_def.setOnCheckedChangeListener(this);
        sw_fullscreen.setOnCheckedChangeListener(this);
        sw_vibrator.setOnCheckedChangeListener(this);
        rl_screen_def.setOnClickListener(this);
        rl_screen_bgr.setOnClickListener(this);
    }

    private void findScreenViews() {

        rl_screen_bgr = (RelativeLayout) findViewById(R.id.rl_screen_bgr);
        img_ic_play = (ImageView) findViewById(R.id.img_ic_play);
        floating_preview = (RelativeLayout) findViewById(R.id.floating_preview);
        floating_group = (FloatingActionButton) findViewById(R.id.floating_group);
        check_setting = (Button) findViewById(R.id.check_setting);
    }

    private void findSettingViews() {
        sw_ringtone = (SwitchCompat) findViewById(R.id.sw_ringtone);
        sw_ringtone_def = (SwitchCompat) findViewById(R.id.sw_ringtone_def);
        sw_fullscreen = (SwitchCompat) findViewById(R.id.sw_fullscreen);
        sw_vibrator = (SwitchCompat) findViewById(R.id.sw_vibrator);
        img_video_def = (ImageView) findViewById(R.id.img_video_def);
        img_bgr_port = (ImageView) findViewById(R.id.img_bgr_port);
    }

    @Override
    public void onBackPressed() {

            // Reports RESULT_OK to whichever activity started this one, then closes.
            setResult(RESULT_OK);
            finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                default:
            }
        // Every menu item is reported as handled.
        return true;
    }

    /**
     * Extra keys for the trim screen: the source video's file path and the folder for its output.
     */
    public static final String EXTRA_VIDEO_OUT_PATH = "EXTRA_VIDEO_OUT_PATH";
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch saves at once. The three display switches go into AppSettings and are saved
        // as a whole, while the vibrator flag has its own CallPref entry.
        switch (buttonView.getId()) {
            case R.id.sw_fullscreen:
                settings.setbFullscreen(isChecked);
                pref.saveDataSettting(settings);
                break;
            case R.id.sw_ringtone:
                settings.setbRingtone(isChecked);
                pref.saveDataSettting(settings);
                break;
            case R.id.sw_ringtone_def:
                settings.setbRingtoneDef(isChecked);
                pref.saveDataSettting(settings);
                break;
            case R.id.sw_vibrator:
                pref.setVibrator(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_group:
                // A new group starts with no numbers, no display items, full-screen off and an
                // empty background URI, and the full list is saved straight after the adapter
                // refresh.
                new OpenDialog(this, "Add", "Create Group", false) {
                    @Override
                    public void onActionClick(String title) {
                        groups.add(new CallGroup(title, new ArrayList(), new ArrayList(), false,""));
                        groupAdapter.notifyDataSetChanged();
                        pref.saveDataGroup(groups);
                    }
                }.show();
                break;

            case R.id.check_setting:
                // The same button toggles between the two panels, and only the way into settings
                // refreshes the switches.
                if (lo_group.getVisibility() == View.VISIBLE) {
                    showSettingsPanel();
                } else {
                    lo_setting.setVisibility(View.GONE);
                    lo_group.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.rl_screen_bgr:
                // Cleared before FramActivity opens, so a later crop result updates the
                // full-screen background instead of the default screen.
                bCheckReq = false;
                startActivityForResult(new Intent(SplashActivity22.this,FramActivity.class), 111);
                showAdmobIntrestitial();
                break;
            case R.id.rl_screen_def:
                pickFromGallery();
                break;
            case R.id.floating_preview:
                showAdmobIntrestitial();
                // Builds a sample incoming call from the current settings: an "Unknown" caller,
                // the default display item, the full-screen background and the full-screen flag.
                MediaItem displayDef = new MediaItem(settings.getUriScreenDef(), settings.isVideo());
                        pref.setCheckReciever(false);
                        CallInfo callInfo = new CallInfo("Love Video Caller Id", "Unknown", settings.getUriScreenFull(),
                                settings.isbFullscreen(), displayDef, false);
                        // The sample call is stored through CallPref before CallingService starts.
                        pref.saveDataVideoCall(callInfo);
                        startService(new Intent(this, CallingService.class));

                break;
        }
    }

    private void defaultImage() {

    }

    private void pickFromGallery() {
        // Any rationale dialog still open is cancelled before another flow starts.
        if (activeDialog != null && activeDialog.isShowing()) activeDialog.cancel();

        // Without read access the pick is deferred: request 101 asks for it, and
        // onRequestPermissionsResult calls this method again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
                    101);
        } else {

            Intent intentPickGallery = new Intent();
            // Only videos are offered; CATEGORY_OPENABLE keeps to items that can be opened as a
            // stream.
            intentPickGallery.setTypeAndNormalize("video/*");
            intentPickGallery.setAction(Intent.ACTION_GET_CONTENT);
            intentPickGallery.addCategory(Intent.CATEGORY_OPENABLE);

            // The chosen video comes back as request 1 and goes on to the trim screen.
            startActivityForResult(Intent.createChooser(intentPickGallery, getString(R.string.label_select_video)), 1);

        }
    }

                @Override
     public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Return from the overlay settings screen, whatever the user chose; the
         // notification-listener settings are opened next.
         if (requestCode == 1011) {
             manageNotificationPermission();
         }

        // A successful Crop pick starts the crop, and every crop result, including a cancel, goes
        // to handleCrop.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        // A picked video goes to the trimmer; a null URI gives only a toast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                startTrimActivity(selectedUri);
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            }
        }
        // Result of the trim screen started in startTrimActivity.
        if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The trimmed file opens in a video viewer as video/mp4 before the settings
                    // are updated.
                    String pathSdcard = data.getStringExtra(URI_RESULT);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pathSdcard));
                    intent.setDataAndType(Uri.parse(pathSdcard), "video/mp4");
                    startActivity(intent);
                    // The previous default-screen file is deleted only if it exists, and the new
                    // path replaces it, with the video flag set. Any exception in these steps ends
                    // in the error snackbar.
                    File fdelete = new File(settings.getUriScreenDef());
                    if (fdelete.exists())
                        ImageUtils.deleteImage(this, fdelete);
                    settings.setUriScreenDef(pathSdcard);
                    settings.setVideo(true);
                    pref.saveDataSettting(settings);

                    img_ic_play.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Snackbar.make(coordinator_layout, "Error, Try Again!", Snackbar.LENGTH_SHORT).show();
                } catch (Error e) {
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    Snackbar.make(coordinator_layout, "Error, Try Again!", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Snackbar.make(coordinator_layout, "Error, Try Again!", Snackbar.LENGTH_SHORT).show();
                } catch (Error e) {
                }
            }
        }
        // Returning from SettingActivity with RESULT_CANCELED reloads every group from storage and
        // refreshes the list to match.
        if (requestCode == 11 && resultCode == RESULT_CANCELED) {
            try {
                groups.clear();
                groups.addAll(pref.getDataGroup());
                groupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // Reads only the phone-number column of the picked contact row; a null cursor or empty
            // result adds nothing.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The number is appended to the group at memberGroup, which onChildClick set
                    // before opening the picker, then saved and shown.
                    groups.get(memberGroup).getArrNumber().add(cursor.getString(0));
                    pref.saveDataGroup(groups);
                    showMembers();
                }
                cursor.close();
            }
        }
        // Return from FramActivity: decodes the drawable whose resource id is stored under the
        // "st" key.
        if (requestCode == 111) {
            globals = Globals.getInstance(this);
            BitmapFactory.decodeResource(getResources(),
                    Globals.getPrefint(this, "st"));

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Children of every group: 0 "Member Group", 1 "Setting Group", 2 "Remove Group".
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions follow groupNames: 0 opens members, 1 opens the group's settings, 2
        // removes the group.
        switch (childPosition) {
            case 0:
                // memberGroup is set first because showMembers and the later contact-pick result
                // both index groups with it.
                memberGroup = groupPosition;
                showMembers();
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 12);
                break;
            case 1:
                // The group's position goes as INDEX_MEMBERGROUP; a cancelled return (11) reloads
                // groups in onActivityResult.
                startActivityForResult(new Intent(this, SettingActivity.class).putExtra(INDEX_MEMBERGROUP, groupPosition), 11);
                break;
            case 2:
                // Removing shifts later groups down one index, so the member list is cleared
                // rather than left showing another group's numbers.
                groups.remove(groupPosition);
                groupAdapter.notifyDataSetChanged();
                pref.saveDataGroup(groups);
                members.clear();
                memberAdapter.notifyDataSetChanged();
                break;
        }
        return true;
    }

    /**
     * Lists the numbers of the group whose members were last opened.
     */
    private void showMembers() {
        // Rebuilds the list from scratch in the group's number order: numbers ["111", "222"] give
        // two rows, index 0 and index 1, which keeps Remove's indexes aligned.
        members.clear();
        ContactDetails contactDetails = new ContactDetails(this);
        for (String number : groups.get(memberGroup).getArrNumber()) {
            members.add(contactDetails.getRowContact(number));
        }
        memberAdapter.notifyDataSetChanged();
        // The group adapter is refreshed too, since it shows the same group objects whose number
        // list may have changed.
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void Remove(int position) {
        groups.get(memberGroup).getArrNumber().remove(position);
        members.remove(position);
        pref.saveDataGroup(groups);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeDialog != null && activeDialog.isShowing()) activeDialog.cancel();
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android says a rationale is due, a dialog explains it and OK requests the
        // permission; cancel requests nothing. Otherwise the permission is requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.permission_title_rationale));
            alertDialog.setMessage(rationale);
            alertDialog.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(SplashActivity22.this, new String[]{permission}, requestCode);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.label_cancel), null);
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only request 101 is handled here; a grant retries the gallery pick, and a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;

            default:

                // Other codes, such as 122 from checkMultiplePermissions, go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void manageNotificationPermission() {
        // NEW_TASK lets this settings screen open even when the call comes from the pre-M
        // first-launch path.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    private void startTrimActivity(@NonNull Uri uri) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        // FileUtils turns the content URI into a file path; the output goes to the defaultSetting
        // folder that checkFolderApp stored.
        intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(this, uri));
        intent.putExtra(EXTRA_VIDEO_OUT_PATH, pref.getFolderFartherDefPath());
        // The trimmed result comes back as request 113.
        startActivityForResult(intent, 113);
    }

    private void handleCrop(int resultCode, Intent result) {
        // bCheckReq picks the target: true replaces the default screen image and clears its video
        // flag, false replaces the full-screen background.
        if (bCheckReq) {
            if (resultCode == RESULT_OK) {
                File fdelete = new File(settings.getUriScreenDef());
                if (fdelete.exists())
                    ImageUtils.deleteImage(this, fdelete);
                // The crop output URI is stored as a string, and the play icon is hidden because
                // the default screen is now an image.
                settings.setUriScreenDef(Crop.getOutput(result).toString());
                settings.setVideo(false);
                pref.saveDataSettting(settings);
                img_ic_play.setVisibility(View.GONE);
                Snackbar.make(coordinator_layout, "Change Success", Snackbar.LENGTH_SHORT).show();
            } else if (resultCode == Crop.RESULT_ERROR) {
                // Crop.RESULT_ERROR shows the crop library's error message; a cancelled crop shows
                // nothing.
                Snackbar.make(coordinator_layout, Crop.getError(result).getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            if (resultCode == RESULT_OK) {
                File fdelete = new File(settings.getUriScreenFull());
                if (fdelete.exists())
                    ImageUtils.deleteImage(this, fdelete);
                settings.setUriScreenFull(Crop.getOutput(result).toString());
                pref.saveDataSettting(settings);
                Snackbar.make(coordinator_layout, "Change Success", Snackbar.LENGTH_SHORT).show();

            } else if (resultCode == Crop.RESULT_ERROR) {
                Snackbar.make(coordinator_layout, Crop.getError(result).getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void beginCrop(Uri source) {
        // Both branches crop to a square in the defaultSetting folder; only the file name depends
        // on bCheckReq.
        if (bCheckReq) {
            File myDir = new File(pref.getFolderFartherDefPath());
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // A fixed file name is used, and any old file is deleted first so the crop writes a
            // new one.
            String fname = "default_file_def.png";
            File file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            Uri outputUri = Uri.fromFile(file);
            Crop.of(source, outputUri).asSquare().start(this);
        } else {
            File myDir = new File(pref.getFolderFartherDefPath());
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String fname = "default_photo_screen_full.png";
            File file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            Uri outputUri = Uri.fromFile(file);
            Crop.of(source, outputUri).asSquare().start(this);
        }
    }

    private void checkFolderApp() {
        // Makes sure VideoRingtoneYB and its defaultSetting subfolder exist on external storage.
        File folderName = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoRingtoneYB");
        if (!folderName.exists()) {
            folderName.mkdirs();
        }
        folderName = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoRingtoneYB/defaultSetting");
        // The subfolder path is saved in CallPref, where beginCrop and startTrimActivity read it
        // as their output location.
        pref.setFolderFartherDefPath(folderName.getPath());
        if (!folderName.exists()) {
            folderName.mkdirs();
        }
    }
    private RingtonePreview ringtonePreview;
}
