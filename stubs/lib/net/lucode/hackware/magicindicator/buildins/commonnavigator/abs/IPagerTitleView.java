// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title view. Content bounds are in the view's own coordinates.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
