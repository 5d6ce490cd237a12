/*
 * A lazily created shared instance holds one picked-frame index, and savePref writes it
 * synchronously under "imageposition".
 */
package app.club.appic.videocallerid.module5;

import android.content.Context;

/**
 * Holds the position of the picked frame; savePref stores it.
 */
public class Preference {

    private static Preference instance;

    /**
     * Public and mutable; savePref stores whatever value it holds, which is 0 if it was never set.
     */
    public int imageposition;

    public static Preference getInstanse() {
        if (instance == null) {
            instance = new Preference();
        }
        return instance;
    }

    public void savePref(Context context) {
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putInt("imageposition", imageposition).commit();
    }
}
