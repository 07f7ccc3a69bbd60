package app.base;

import app.util.AppPrefs;

public class ImagePathUtils {
    /** Full URL of a server path (AppPrefs.baseUrl in front, "//UploadImages" collapsed). */
    public static String resolveIconUrl(ImagePathResolver resolver, String fileId) {
        String url = fileId.startsWith("http") ? fileId : AppPrefs.baseUrl + fileId;
        return url.replace("//UploadImages", "/UploadImages");
    }

    /** The file name of a server path. */
    public static String resolveTitle(ImagePathResolver resolver, String fileId) {
        return fileId.substring(fileId.lastIndexOf('/') + 1);
    }
}
