/*
 * Supplies a fixed list of fragments and their titles to a view pager through
 * FragmentPagerAdapter. The page count comes from the fragment list, and titles come from a
 * parallel array. setPrimaryItem records the fragment currently shown in a public field that
 * callers can read.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talravia.safety.common.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> subTitles = new ArrayList<>();
    public Fragment currentFragment;

    public TabPagerAdapter(FragmentManager fm,
                           List<BaseFragment> fragments,
                           String[] titles,
                           String[] subTitles) {
        super(fm);
        // The fragment list is kept as given, while the title arrays are copied into the adapter's
        // own lists; null arrays leave those lists empty.
        this.fragments = fragments;
        if (titles != null) {
            this.titles.addAll(new ArrayList<>(Arrays.asList(titles)));
        }
        if (subTitles != null) {
            this.subTitles.addAll(new ArrayList<>(Arrays.asList(subTitles)));
        }
    }

    // 页面数量
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 页面标题，没有时为空
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the titles get an empty title; e.g. with 3 fragments and 2 titles, page
        // 2 is untitled.
        return titles.size() > position ? titles.get(position) : "";
    }

    // 记录当前显示的Fragment
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated each time the pager makes a page primary, so it tracks the visible page.
        this.currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    // 指定位置的Fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
