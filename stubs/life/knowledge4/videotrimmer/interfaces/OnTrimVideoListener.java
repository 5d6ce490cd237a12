/*
 * Stand-in for the listener of the same name in the k4l video trimmer library, which no registry
 * serves: written from what VideoTrimActivity implements.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
