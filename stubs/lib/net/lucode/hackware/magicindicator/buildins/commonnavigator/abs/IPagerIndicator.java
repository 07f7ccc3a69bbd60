// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * A view drawn over the titles that marks the current page.
 */
public interface IPagerIndicator {
    // titles: the row of IPagerTitleView views; offset: 0..1 toward position + 1
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
