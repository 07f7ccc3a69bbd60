/*
 * Sets up a MagicIndicator as a tab strip for a ViewPager, with one clickable title per entry in
 * titles and a rounded accent-coloured line under the selected title. Each method builds a
 * CommonNavigator whose adapter makes those title and line views, installs it on the indicator,
 * then binds the indicator to the pager. After that, swiping pages moves the line and clicking a
 * title changes the page. The two methods differ only in line mode, selected title colour and text
 * size. The list is captured by reference and is read whenever the adapter is queried.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

//TabIndicatorHelper:一个静态工具类，用来为 MagicIndicator 绑定 ViewPager。它有两个方法：

//bindBoldIndicator:线条指示器模式 1，选中标题为黑色，字号 15。

//bindPlainIndicator:线条指示器模式 0，选中标题为强调色，字号 16。

public class TabIndicatorHelper {

    /**
     * 绑定MagicIndicator（指示器模式 1，选中标题黑色）
     */
    public static void bindBoldIndicator(@NonNull final Context context, @NonNull MagicIndicator indicator,
                                         @NonNull final ViewPager viewPager, @Nullable final List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setSkimOver(true);
        //使用CommonNavigatorAdapter提供标题和指示器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero tabs, so getTitleView is never asked for an index and the
                // titles.get call below never runs on null.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 1 is LinePagerIndicator.MODE_WRAP_CONTENT, which makes the line as wide as
                // the title text. bindPlainIndicator uses mode 0, MODE_MATCH_EDGE, so its line
                // spans the whole title cell.
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                indicator.setRoundRadius(2.0F);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setTextSize(15);
                // The index is in the range 0 to getCount() minus 1, so here the list is non-null
                // and the index is valid.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener keeps its own final index, so a tap on the third title
                        // (index 2) always selects pager page 2.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll, so it suits a small, fixed set of tabs.
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        // The bind call registers a page-change listener on the pager that forwards scroll and
        // selection to the indicator. This is what moves the line on a swipe, while the click
        // listeners above handle taps on titles.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * 绑定MagicIndicator（指示器模式 0，选中标题强调色）
     */
    public static void bindPlainIndicator(@NonNull final Context context, @NonNull MagicIndicator indicator,
                                          @NonNull final ViewPager viewPager, @Nullable final List<String> titles) {
        // Same setup as bindBoldIndicator, except the selected title uses the accent colour
        // instead of black and the text is size 16 instead of 15.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setSkimOver(true);
        //使用CommonNavigatorAdapter提供标题和指示器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 0 stretches the line to the edges of the title cell rather than fitting it
                // to the text.
                indicator.setMode(0);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                indicator.setRoundRadius(2.0F);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorAccent));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
