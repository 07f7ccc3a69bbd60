/*
 * Converts density-independent pixels to pixels; ResourceResolvers holds the default calculation.
 */
package base.app.common.action;

public interface ResourceResolver {
    int toPixels(int dip);
}
