/*
 * Binds eleven views of a LeaderListActivity to its fields by id, casting those typed as EditText,
 * ImageButton, TextView, RecyclerView or SwipeRefreshLayout. It attaches no listeners, because
 * LeaderListActivity sets all of its own. The constructor must receive a source that contains
 * every id used.
 */
package com.talravia.safety.ui.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talravia.hprs.R;

public class LeaderListActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup throws, naming the field in its message, if an id is missing or has the wrong
   * type.
   */
  public LeaderListActivity_ViewBinding(LeaderListActivity target, View source) {
    target.tv_nodata = Utils.findRequiredViewAsType(source,R.id.tv_nodata,"field 'tv_nodata'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'clearSearch'", ImageButton.class);
    // The menu, buttons and bottom bar are kept as plain Views because the activity only toggles
    // their visibility or sets listeners on them.
    target.ll_menu = Utils.findRequiredView(source, R.id.ll_menu, "field 'll_menu'");
    target.btn_search = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_cancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.txt_begin = Utils.findRequiredViewAsType(source, R.id.txt_begin, "field 'txt_begin'", TextView.class);
    target.txt_end = Utils.findRequiredViewAsType(source, R.id.txt_end, "field 'txt_end'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source,R.id.refreshLayout,"field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
  }

  /**
   * Releases nothing; the fields stay set after unbind.
   */
  @Override public void unbind() { }
}
