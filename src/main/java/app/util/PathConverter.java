package app.util;

/** Turns a stored photo path into the path the app shows (see PathConverterHelper). */
public interface PathConverter {
    String convertPath(String path);

    String getFullPath(String path);
}
