package app.club.appic.videocallerid.module5;

import app.club.appic.videocallerid.module2.MediaItem;

/**
 * What one call screen shows: name, second line, background, media and whether a real call is
 * behind it (false for a preview).
 */
public class CallInfo {

    private String sPhoneName;
    private String sTypeName;
    private String uriBackground;
    private boolean fullScreen;
    private MediaItem dUriVideo;
    private boolean bCheckCall;

    public CallInfo(String sPhoneName, String sTypeName, String uriBackground, boolean fullScreen, MediaItem dUriVideo, boolean bCheckCall) {
        this.sPhoneName = sPhoneName;
        this.sTypeName = sTypeName;
        this.uriBackground = uriBackground;
        this.fullScreen = fullScreen;
        this.dUriVideo = dUriVideo;
        this.bCheckCall = bCheckCall;
    }

    public String getsPhoneName() {
        return sPhoneName;
    }

    public String getsTypeName() {
        return sTypeName;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public MediaItem getdUriVideo() {
        return dUriVideo;
    }

    public boolean isbCheckCall() {
        return bCheckCall;
    }
}
