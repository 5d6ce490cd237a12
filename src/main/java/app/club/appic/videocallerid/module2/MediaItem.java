/*
 * Holds one gallery entry: a path or URI string for an image or video, whether it is a video, and
 * a selection flag that starts false. PhotoVideoAdapter reads these fields to draw each grid cell.
 */
package app.club.appic.videocallerid.module2;

public class MediaItem   {

    private String uriDisplay;
    private boolean video;
    private boolean isSelect = false;

    public MediaItem(String uriDisplay, boolean video) {
        this.uriDisplay = uriDisplay;
        this.video = video;
    }

    public String getUriDisplay() {
        return uriDisplay;
    }

    public void setUriDisplay(String uriDisplay) {
        this.uriDisplay = uriDisplay;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
