package app.club.appic.videocallerid.module5;

import java.io.File;

/**
 * Deletes a file, or a folder with all it holds.
 */
public class FileDeleter {

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
