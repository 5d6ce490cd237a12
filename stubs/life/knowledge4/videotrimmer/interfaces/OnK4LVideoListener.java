/*
 * Stand-in for the listener of the same name in the k4l video trimmer library, which no registry
 * serves: written from what VideoTrimActivity implements.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
