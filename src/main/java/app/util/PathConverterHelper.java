package app.util;

public class PathConverterHelper {
    /** Collapses "//UploadImages" to "/UploadImages". */
    public static String convertPath(PathConverter converter, String path) {
        return path.replace("//UploadImages", "/UploadImages");
    }

    /** A server-relative path gets AppPrefs.baseUrl in front; a URL stays as it is. */
    public static String getFullPath(PathConverter converter, String path) {
        return converter.convertPath(path.startsWith("http") ? path : AppPrefs.baseUrl + path);
    }
}
