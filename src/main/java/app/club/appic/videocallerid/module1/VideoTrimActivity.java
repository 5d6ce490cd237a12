/*
 * Lets the user trim a video whose path arrives in the launching intent, then hands the trimmed
 * file back to the caller. onCreate reads the input and output paths, builds a progress dialog and
 * wires the trimmer view to this activity as its listener. From then on the trimmer drives the
 * callbacks. onTrimStarted shows the dialog. getResult stores the new path in the shared settings
 * and returns it as URI_RESULT with RESULT_OK. cancelAction returns RESULT_CANCELED, and onError
 * shows the message while the screen stays open.
 */
package app.club.appic.videocallerid.module1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.module4.AppSettings;

import com.facebook.ads.InterstitialAd;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimActivity extends AppCompatActivity implements OnK4LVideoListener, OnTrimVideoListener {
    private ProgressDialog progressDialog;
    private K4LVideoTrimmer k4LVideoTrimmer;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private boolean active = true;
    private AppSettings dataSetting;
    private CallPref callPref;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private String videoOutPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        try {

            callPref = new CallPref(this);
            dataSetting = callPref.getDataSettting();

            // Starts empty and keeps that value only when getIntent returns null; otherwise it
            // takes getStringExtra's result, which can itself be null.
            String videoPath = "";
            Intent extraIntent = getIntent();
            if (extraIntent != null) {
                videoPath = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
                videoOutPath = extraIntent.getStringExtra("EXTRA_VIDEO_OUT_PATH");
            }

            progressDialog = new ProgressDialog(this);
            // The user cannot dismiss the dialog while trimming runs; only getResult, cancelAction
            // or onError close it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.trimming_progress));
            k4LVideoTrimmer = findViewById(R.id.timeLine);
            // The trimmer is configured only when the layout provides the timeLine view; otherwise
            // the screen opens with no video loaded.
            if (k4LVideoTrimmer != null) {
                setupTrimmer(videoPath);
            }

        } catch (Exception | Error e) {
            // Because Error is caught as well as Exception, any failure during setup ends here
            // with a toast and finish instead of a crash.
            Toast.makeText(this, "Try another Video...", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    private void setupTrimmer(String videoPath) {
        k4LVideoTrimmer.setMaxDuration(1000);
        Log.e("devlog11", "setMaxDuration: ");
        // Registering this activity as both listeners routes the start, result, cancel, error and
        // prepared callbacks below back into this screen.
        k4LVideoTrimmer.setOnTrimVideoListener(this);
        k4LVideoTrimmer.setOnK4LVideoListener(this);
        k4LVideoTrimmer.setVideoURI(Uri.parse(videoPath));
        k4LVideoTrimmer.setVideoInformationVisibility(true);
        // The trimmed file is written under videoOutPath, and getResult later receives it as a
        // Uri.
        k4LVideoTrimmer.setDestinationPath(videoOutPath);
    }


    @Override
    public void onTrimStarted() {
            progressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {


            try {
                progressDialog.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // getUriScreenDef holds the previously saved trim output, so that file is deleted
                // before its path is overwritten; after the overwrite the old path would be lost
                // and the file would stay on disk.
                File oldVideo = new File(dataSetting.getUriScreenDef());
                if (oldVideo.exists()) {
                    oldVideo.delete();
                }
                // The path is saved through CallPref before setResult and finish, so the stored
                // settings and the returned extra name the same file.
                dataSetting.setUriScreenDef(uri.getPath());
                dataSetting.setVideo(true);
                callPref.saveDataSettting(dataSetting);

                Intent intent = new Intent();
                intent.putExtra("URI_RESULT", uri.getPath());
                setResult(RESULT_OK, intent);
                finish();

            } catch (Exception e) {
                // If this step fails, the dialog has already been cancelled and the activity stays
                // open, so the user can pick again.
                Toast.makeText(this, "Try another Video..." , Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        // Destroying the trimmer before finish releases its video; the caller then receives
        // RESULT_CANCELED with an empty intent.
        k4LVideoTrimmer.destroy();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onError(final String message) {
        progressDialog.cancel();
        // runOnUiThread posts the toast to the main thread in case the trimmer reports the error
        // from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
