/*
 * Stand-in for the trimmer view of the k4l video trimmer library, which no registry serves: only
 * the members VideoTrimActivity calls. Save trims the source to its first setMaxDuration seconds
 * into a new .mp4 file in the destination folder (isoparser does the MP4 work); Cancel hands back
 * cancelAction.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Unlike the library's view, this one has no video preview or range bar: only the source path text
 * and the Save and Cancel buttons.
 */
public class K4LVideoTrimmer extends FrameLayout {

    private Uri mSrc;
    private String mFinalPath;
    private int mMaxDuration;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnK4LVideoListener mOnK4LVideoListener;
    private TextView mTextInfo;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTextInfo = new TextView(context);
        layout.addView(mTextInfo);
        Button save = new Button(context);
        save.setId(android.R.id.button1);
        save.setText("Save");
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        layout.addView(save);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTrimVideoListener.cancelAction();
            }
        });
        layout.addView(cancel);
        addView(layout);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        mOnK4LVideoListener = onK4LVideoListener;
    }

    public void setVideoURI(Uri videoURI) {
        mSrc = videoURI;
        mTextInfo.setText(videoURI.getPath());
        if (mOnK4LVideoListener != null) {
            mOnK4LVideoListener.onVideoPrepared();
        }
    }

    public void setVideoInformationVisibility(boolean visible) {
        mTextInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDestinationPath(String finalPath) {
        mFinalPath = finalPath;
    }

    public void destroy() {
        mSrc = null;
    }

    private void onSaveClicked() {
        mOnTrimVideoListener.onTrimStarted();
        File dst = new File(mFinalPath, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            trim(new File(mSrc.getPath()), dst);
        } catch (IOException | RuntimeException e) {
            dst.delete();
            mOnTrimVideoListener.onError("Cannot trim " + mSrc + ": " + e.getMessage());
            return;
        }
        mOnTrimVideoListener.getResult(Uri.fromFile(dst));
    }

    /**
     * Copies every track's samples up to mMaxDuration seconds, so a shorter clip is copied whole.
     */
    private void trim(File src, File dst) throws IOException {
        FileDataSourceImpl source = new FileDataSourceImpl(src);
        try {
            Movie movie = MovieCreator.build(source);
            List<Track> tracks = movie.getTracks();
            if (tracks.isEmpty()) {
                throw new IOException("no tracks");
            }
            movie.setTracks(new ArrayList<Track>());
            for (Track track : tracks) {
                // Always cuts from time 0, where the library cuts between the start and end the
                // user sets on its range bar. Take 400-unit samples, timescale 1000 and
                // mMaxDuration 1: end is 1000, and three samples are kept, reaching 1200.
                long end = mMaxDuration * track.getTrackMetaData().getTimescale();
                long time = 0;
                int samples = 0;
                for (long duration : track.getSampleDurations()) {
                    if (time >= end) {
                        break;
                    }
                    time += duration;
                    samples++;
                }
                movie.addTrack(new CroppedTrack(track, 0, samples));
            }
            Container out = new DefaultMp4Builder().build(movie);
            FileOutputStream fos = new FileOutputStream(dst);
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } finally {
            source.close();
        }
    }
}
