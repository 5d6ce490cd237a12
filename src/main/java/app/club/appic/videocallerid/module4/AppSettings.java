/*
 * A plain mutable holder of the default call-screen choices: three ringtone and fullscreen flags,
 * a video flag and two screen URIs. The constructor sets all six, and each has a getter and a
 * setter.
 */
package app.club.appic.videocallerid.module4;

/**
 * The default call-screen settings that CallPref stores as Gson JSON.
 */
public class AppSettings {

    /**
     * These field names double as the JSON keys when Gson writes the object, so renaming one
     * leaves values stored under the old key unread.
     */
    private boolean bRingtone;
    private boolean bRingtoneDef;
    private boolean bFullscreen;
    /**
     * Read together with uriScreenDef: after a clip is trimmed and stored there, this is true.
     */
    private boolean video;
    private String uriScreenDef;
    private String uriScreenFull;

    /**
     * Argument order matters: four booleans, then two strings. For example, new AppSettings(false,
     * true, true, true, path, "") means ringtone off, default ringtone on, fullscreen on, video
     * on.
     */
    public AppSettings(boolean bRingtone, boolean bRingtoneDef, boolean bFullscreen, boolean video, String uriScreenDef, String uriScreenFull) {
        this.bRingtone = bRingtone;
        this.bRingtoneDef = bRingtoneDef;
        this.bFullscreen = bFullscreen;
        this.video = video;
        this.uriScreenDef = uriScreenDef;
        this.uriScreenFull = uriScreenFull;
    }

    public boolean isbRingtone() {
        return bRingtone;
    }

    public void setbRingtone(boolean bRingtone) {
        this.bRingtone = bRingtone;
    }

    public boolean isbRingtoneDef() {
        return bRingtoneDef;
    }

    public void setbRingtoneDef(boolean bRingtoneDef) {
        this.bRingtoneDef = bRingtoneDef;
    }

    public boolean isbFullscreen() {
        return bFullscreen;
    }

    public void setbFullscreen(boolean bFullscreen) {
        this.bFullscreen = bFullscreen;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getUriScreenDef() {
        return uriScreenDef;
    }

    public void setUriScreenDef(String uriScreenDef) {
        this.uriScreenDef = uriScreenDef;
    }

    public String getUriScreenFull() {
        return uriScreenFull;
    }

    public void setUriScreenFull(String uriScreenFull) {
        this.uriScreenFull = uriScreenFull;
    }
}
