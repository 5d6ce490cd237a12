/*
 * Shows a grid of theme backgrounds, stores the one the user taps, and closes with RESULT_OK. The
 * grid is a FrameAdapter over Globals.mthemeiconId. For each cell, the adapter calls back into
 * setImage, which starts a thread that immediately posts the decode back to the UI thread. A tap
 * records the position in Preference and under "pos" in the Globals prefs, and records the chosen
 * resource id under "st". FrameAdapter reads "pos" when it is built, to mark the current choice.
 * Thumbnails are decoded with a sample size that brings them near 140 by 250 pixels.
 */
package app.club.appic.videocallerid.module5;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.splashexit.global.Globals;

import java.util.ArrayList;

public class FramActivity extends AppCompatActivity {
    private int pos;
    private GridView gridView;
    private ArrayList<FrameModel> themeList;
    private FrameAdapter frameAdapter;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fram);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        globals = Globals.getInstance(this);
        gridView = findViewById(R.id.gridView);
        // The adapter casts its context to FramActivity in getView, so it must be built with this
        // activity.
        frameAdapter = new FrameAdapter(this, Globals.mthemeiconId);
        gridView.setAdapter(frameAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                pos = position;
                // Preference and the Globals prefs both get the same position, and Preference is
                // saved before the Globals values are written.
                Preference.getInstanse().imageposition = pos;
                Preference.getInstanse().savePref(getApplicationContext());
                // Moves the overlay to the tapped cell by updating the adapter's backgroundPos
                // before the redraw.
                frameAdapter.background(position);
                frameAdapter.notifyDataSetChanged();
                // Stores the drawable resource id itself, not the index, so a reader can use it
                // without the array.
                globals.setPrefint(FramActivity.this, "st", Globals.mthemeiconId[position]);
                globals.setPrefint(FramActivity.this, "pos", position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    /**
     * Builds ten FrameModel entries, bg1 to bg10, each passing the same drawable for both
     * arguments.
     */
    private void setArraylistForFrame() {
        this.themeList = new ArrayList<>();
        this.themeList.add(new FrameModel(R.drawable.bg1, R.drawable.bg1));
        this.themeList.add(new FrameModel(R.drawable.bg2, R.drawable.bg2));
        this.themeList.add(new FrameModel(R.drawable.bg3, R.drawable.bg3));
        this.themeList.add(new FrameModel(R.drawable.bg4, R.drawable.bg4));
        this.themeList.add(new FrameModel(R.drawable.bg5, R.drawable.bg5));
        this.themeList.add(new FrameModel(R.drawable.bg6, R.drawable.bg6));
        this.themeList.add(new FrameModel(R.drawable.bg7, R.drawable.bg7));
        this.themeList.add(new FrameModel(R.drawable.bg8, R.drawable.bg8));
        this.themeList.add(new FrameModel(R.drawable.bg9, R.drawable.bg9));
        this.themeList.add(new FrameModel(R.drawable.bg10, R.drawable.bg10));
    }
    public void setImage(int mThreadPosition, ImageView theme_image) {
        // Starts a new thread on each call. Its run only posts to the UI thread, so the decode
        // itself runs on the UI thread.
        new Thread(new setThread(theme_image, mThreadPosition)).start();
    }

    class setThread implements Runnable {
        private final ImageView themeimage;
        private final int pos;

        setThread(ImageView mView, int mPos) {
            this.themeimage = mView;
            this.pos = mPos;
        }

        public void run() {
            runOnUiThread(new runThread(this.themeimage, this.pos));
        }

        class runThread implements Runnable {
            private final int pos;
            private final ImageView themeimage;

            runThread(ImageView mView, int mpos) {
                this.themeimage = mView;
                this.pos = mpos;
            }

            public void run() {
                // pos indexes Globals.mthemeiconId, the same array whose length sets the grid's
                // count, so grid positions are in range.
                this.themeimage.setImageBitmap(decodeSampledBitmapFromResource(getResources(), Globals.mthemeiconId[pos], 140, 250));
            }
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int prdImage, int width, int height) {
        Options options = new Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. The second
        // pass, after the flag is cleared, decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, prdImage, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, prdImage, options);
    }

    /**
     * Returns 1 when the image already fits. Otherwise it rounds each dimension's ratio to the
     * target and takes the smaller one. Example: 720x1280 against 140x250 gives round(5.14)=5 and
     * round(5.12)=5, so 5; 1080x1920 gives round(7.71)=8 and round(7.68)=8, so 8.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // Taking the smaller ratio keeps the tighter dimension from shrinking far below its
            // target.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
