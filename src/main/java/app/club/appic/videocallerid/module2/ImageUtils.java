package app.club.appic.videocallerid.module2;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {

    /**
     * Deletes the file and drops its row from the media store.
     */
    public static void deleteImage(Context context, File file) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        file.delete();
    }
}
