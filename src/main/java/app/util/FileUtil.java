/*
 * Deletes a file or a folder tree depth first; the other methods all delegate to deleteFile(File).
 */
package app.util;

import java.io.File;

public class FileUtil {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children's results are ignored; only the top entry's delete result is returned.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }
}
