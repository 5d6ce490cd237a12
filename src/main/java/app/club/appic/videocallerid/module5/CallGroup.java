/*
 * Holds one caller group as a Serializable record: a title, the phone numbers in it, the media
 * items to display, a full-screen flag and a background URI string. The getters hand back the
 * stored lists themselves rather than copies. A caller that adds or removes a number therefore
 * changes this group in place, and must save the group list afterwards for the change to last.
 */
package app.club.appic.videocallerid.module5;

import app.club.appic.videocallerid.module2.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CallGroup implements Serializable {
    private String title;
    private ArrayList<String> numbers;
    private ArrayList<MediaItem> arrDisplay;
    private boolean isFullscreen;
    private String uriBackground;


    public CallGroup(String title, ArrayList<String> numbers, ArrayList<MediaItem> arrDisplay, boolean isFullscreen
            , String uriBackground) {
        this.title = title;
        this.numbers = numbers;
        this.arrDisplay = arrDisplay;
        this.isFullscreen = isFullscreen;
        this.uriBackground = uriBackground;
    }


    public String getTitleRingtone() {
        return this.title;
    }

    public ArrayList<String> getArrNumber() {
        return this.numbers;
    }

    public ArrayList<MediaItem> getArrDisplay() {
        return this.arrDisplay;
    }


    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public String getUriBackground() {
        return uriBackground;
    }

    public void setUriBackground(String uriBackground) {
        this.uriBackground = uriBackground;
    }
}
