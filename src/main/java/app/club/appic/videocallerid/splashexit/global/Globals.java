/*
 * A shared singleton over one "Globals" preference file, plus the table of ten frame drawables.
 * The tests read a picked frame back under "st" as its drawable id and under "pos" as its index.
 */
package app.club.appic.videocallerid.splashexit.global;

import android.content.Context;

import app.club.appic.videocallerid.R;

/**
 * The frame drawables and the integer preferences that remember the picked frame.
 */
public class Globals {

    private static final String PREF_NAME = "Globals";
    private static Globals instance;

    public static Integer[] mthemeiconId = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
            R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10};

    /**
     * The context argument is ignored, and the same instance is returned on each call.
     */
    public static Globals getInstance(Context context) {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public void setPrefint(Context context, String key, int value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getPrefint(Context context, String key) {
        // Missing keys read as 0.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
