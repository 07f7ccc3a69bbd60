package app.base;

/** Resolves a server file path (see ImagePathUtils). */
public interface ImagePathResolver {
    String resolveIconUrl(String fileId);

    String resolveTitle(String fileId);
}
