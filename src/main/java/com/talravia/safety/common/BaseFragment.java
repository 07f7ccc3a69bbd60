/*
 * Fragment base with empty refresh and list-item click handlers, so subclasses override only the
 * callbacks they use. Pixel conversion is delegated to ResourceResolvers with this fragment as the
 * source.
 */
package com.talravia.safety.common;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.app.common.action.ResourceResolver;
import base.app.common.action.ResourceResolvers;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ResourceResolver {

    @Override
    public void onRefresh() {

    }

    @Override
    public int toPixels(int dip) {
        return ResourceResolvers.toPixels(this, dip);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
