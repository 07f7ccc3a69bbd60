/*
 * Pager adapter backed by two parallel lists, where index i pairs a fragment with its title.
 * addFragmentWithTitle appends to both lists, keeping them the same length, and addFragment uses
 * an empty title. The fragments are built by the caller and handed out as-is by getItem. After
 * adding to an adapter already attached to a pager, notifyDataSetChanged is required for the pager
 * to see the change.
 */
package com.talravia.safety.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter<F extends Fragment> extends FragmentStatePagerAdapter {
    List<F> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public TitledFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public void addFragment(F fragment) {
        addFragmentWithTitle(fragment, "");
    }

    public void addFragmentWithTitle(F fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public F getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the added range.
     */
    public String getTitle(int position) {
        return titles.get(position);
    }
}
