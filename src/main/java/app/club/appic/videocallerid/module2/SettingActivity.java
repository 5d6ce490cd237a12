/*
 * Edits one saved call group, picked by the index passed in the intent: its fullscreen switch, its
 * background image and its list of photos and videos. Setup first loads all groups from CallPref
 * and selects the group, then fills the views. Each edit changes that group inside the loaded list
 * and saves the whole list back. A background goes through a gallery pick, then a square crop
 * written to a per-group folder on external storage. Media items come from a system content picker
 * under request code 1.
 */
package app.club.appic.videocallerid.module2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module5.CallGroup;
import app.club.appic.videocallerid.module5.FramActivity;
import app.club.appic.videocallerid.module5.SplashActivity22;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.InterstitialAd;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

import life.knowledge4.videotrimmer.utils.FileUtils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backgroundImage;
    private CallPref callPref;
    private RelativeLayout screenLayout ;

    private RelativeLayout rl_native_ad;
    private TextView nativeadtext;
    private ImageView imgNative;
    private ImageView imgreward;
    private CoordinatorLayout coordinatorLayout;

    private ArrayList<CallGroup> groups = new ArrayList<>();

    private int pos;

    private CallGroup group;
    private PhotoVideoAdapter mediaAdapter;

    private InterstitialAd mInterstitialAdMob;
    private InterstitialAd mInterstitialAdHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        Window window = this.getWindow();
        try {
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.text_color_hint));
            }
            // Must run before initData, because getData loads the group that initData displays.
            initComponents();


            initData();

        } catch (Exception | Error e) {

        }


    }

    private void initComponents() {
        callPref = new CallPref(this);
        findId();
        initToolBar();
        getData();
    }



    private void getData() {
        // The index defaults to 0 when the extra is absent, so the first group is edited.
        pos = getIntent().getIntExtra(SplashActivity22.INDEX_MEMBERGROUP, 0);
        this.groups.addAll(callPref.getDataGroup());

        group = groups.get(pos);
    }

    private void findId() {
        screenLayout = (RelativeLayout) findViewById(R.id.rl_screen_bgr);
        backgroundImage = (ImageView) findViewById(R.id.img_bgr_port);

        // Each of the three clickable views is handled in onClick by its id.
        screenLayout.setOnClickListener(this);
        findViewById(R.id.btn_add_media).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
    }

    private void initData() {

        // A group's crop output always has the same path, so the background skips Glide's caches.
        Glide.with(this).load(group.getUriBackground()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
        SwitchCompat sw_fullscreen = (SwitchCompat) findViewById(R.id.sw_fullscreen);
        sw_fullscreen.setChecked(group.isFullscreen());
        sw_fullscreen.setOnCheckedChangeListener(this);
        // The adapter shares the group's own display list, so items added in onActivityResult show
        // up after notifyDataSetChanged.
        mediaAdapter = new PhotoVideoAdapter(this, group.getArrDisplay());
        ((GridView) findViewById(R.id.gridView)).setAdapter(mediaAdapter);

    }

    private void initToolBar() {

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED; every change has already been saved when it was
        // made.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // group is an element of groups, so saving the whole list includes this change.
        group.setFullscreen(b);
        callPref.saveDataGroup(groups);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_screen_bgr:

                Intent intent = new Intent(SettingActivity.this, FramActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_add_media:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"}), 1);
                break;
            case R.id.btn_crop:
                // Starts the gallery pick, which returns under Crop.REQUEST_PICK and leads to
                // startCrop.
                Crop.pickImage(this);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The crop flow chains two results: REQUEST_PICK calls startCrop, which returns under
        // REQUEST_CROP to handleCrop. REQUEST_CROP is handled for any result code, because
        // handleCrop tells success from error itself.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            try {
                startCrop(intent.getData());
            } catch (Exception | Error e) {

            }


        } else if (requestCode == Crop.REQUEST_CROP) {
            try {
                handleCrop(resultCode, intent);
            } catch (Exception | Error e) {

            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = FileUtils.getPath(this, intent.getData());
            // The MIME type comes from the file extension alone; for example, clip.mp4 maps to
            // video/mp4 and is marked as video, while an unknown extension yields null and counts
            // as an image.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
            group.getArrDisplay().add(new MediaItem(path, type != null && type.startsWith("video")));
            callPref.saveDataGroup(groups);
            mediaAdapter.notifyDataSetChanged();
        }

    }


    private void handleCrop(int resultCode, Intent result) {


        // On success the group's background path is replaced, the list is saved, and the new image
        // is loaded with Glide's caches skipped.
        if (resultCode == RESULT_OK) {

            File oldBackground = new File(group.getUriBackground());
            if (oldBackground.exists()) {
                oldBackground.delete();
            }

            group.setUriBackground(Crop.getOutput(result).toString());
            callPref.saveDataGroup(groups);

            Glide.with(this).load(Crop.getOutput(result).toString()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);

            Toast.makeText(SettingActivity.this, "Change Success", Toast.LENGTH_SHORT).show();

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries the library's error, and its message is shown in a
            // snackbar on the coordinator layout.
            Snackbar.make(coordinatorLayout, Crop.getError(result).getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void startCrop(Uri uri) {

        // Example: a group titled Family crops into VideoRingtoneQZ/Family/backgroundFamily.png on
        // external storage, and the folder is created on first use.
        File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoRingtoneQZ/"
                + group.getTitleRingtone());
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }

        File temp = new File(tempFolder, "background" + group.getTitleRingtone() + ".png");
        // Any earlier file at this path is deleted before the crop writes to it.
        if (temp.exists()) {
            temp.delete();
        }

        Uri mDestinationUri = Uri.fromFile(temp);
        // asSquare fixes a 1:1 crop, and start opens the crop screen, whose result comes back
        // under REQUEST_CROP.
        Crop.of(uri, mDestinationUri).asSquare().start(this);
    }

}
