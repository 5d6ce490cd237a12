package app.club.appic.videocallerid.module5;

/**
 * One frame of FramActivity: its thumbnail and its full drawable.
 */
public class FrameModel {

    private int thumb;
    private int frame;

    public FrameModel(int thumb, int frame) {
        this.thumb = thumb;
        this.frame = frame;
    }
}
