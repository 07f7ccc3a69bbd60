// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title with an optional badge view placed by the x and y rules.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView inner) {
        this.inner = inner;
        addView((View) inner, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBadgeView(View badgeView) {
        this.badgeView = badgeView;
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
    }

    // true: the badge goes away once its tab is selected
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places the badge only when both rules are set, and ignores each rule's anchor: x is
        // always taken from the content right and y from the content top. MagicIndicator applies
        // each rule on its own and reads the edge from that rule's anchor.
        if (badgeView != null && xBadgeRule != null && yBadgeRule != null) {
            badgeView.offsetLeftAndRight(getContentRight() + xBadgeRule.offset - badgeView.getLeft());
            badgeView.offsetTopAndBottom(getContentTop() + yBadgeRule.offset - badgeView.getTop());
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        inner.onSelected(index, totalCount);
        if (autoCancelBadge && badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        inner.onDeselected(index, totalCount);
    }

    @Override
    public int getContentLeft() {
        return ((View) inner).getLeft() + inner.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return ((View) inner).getTop() + inner.getContentTop();
    }

    @Override
    public int getContentRight() {
        return ((View) inner).getLeft() + inner.getContentRight();
    }
}
