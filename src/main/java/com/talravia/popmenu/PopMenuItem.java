/*
 * An immutable menu row holding an id for the caller to switch on and a title that the list
 * adapter displays.
 */
package com.talravia.popmenu;

public class PopMenuItem {
    private final int id;
    private final String title;

    public PopMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /** The text the menu row shows. */
    @Override
    public String toString() {
        return title;
    }
}
