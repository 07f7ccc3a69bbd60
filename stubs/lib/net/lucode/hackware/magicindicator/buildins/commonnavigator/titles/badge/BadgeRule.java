// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * An offset in px from an edge of the title text. BadgePagerTitleView places x from the text's
 * right edge and y from its top (the anchors the app uses).
 */
public class BadgeRule {
    final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.offset = offset;
    }
}
