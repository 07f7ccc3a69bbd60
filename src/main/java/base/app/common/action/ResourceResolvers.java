/*
 * Default dp-to-pixel conversion with the system display density; 16 dp at density 2.75 gives 44
 * px.
 */
package base.app.common.action;

import android.content.res.Resources;

public final class ResourceResolvers {
    private ResourceResolvers() {
    }

    // dp -> px with the screen density
    public static int toPixels(ResourceResolver host, int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
