/*
 * Holds the string keys for the app's preferences: the preferences file name plus one key per
 * saved value, which CallPref uses so that reads and writes of each value use the same key.
 */
package app.club.appic.videocallerid.module1;

public class CallGlob {

    public static String RESULT_DATA = "RESULT_DATA";	

    public static final String SHARED_PREF="SHARED_PREF";
    public static final String GROUP_SHARED="GROUP_SHARED";
    public static final String DATA_VIDEOCALL="DATA_VIDEOCALL";
    public static final String DATA_SETTING="DATA_SETTING";
    public static final String FOLDER_FARTHER_PATH="FOLDER_FARTHER_PATH";
    public static final String FOLDER_PATH="FOLDER_PATH";

    public static final String PHONE_NUMBER="PHONE_NUMBER";

    /**
     * CallingService.onCreate reads this flag to choose between the contact-matched ringing screen
     * (true) and the stored default call screen (false).
     */
    public static final String CHECK_RECIEVER="CHECK_RECIEVER";
    public static final String CHECK_FIRST="CHECK_FIRST";
    public static final String CHECK_VIBRATOR="CHECK_VIBRATOR";

}
