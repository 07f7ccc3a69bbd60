/*
 * Connects MyDraftingActivity to its layout: it stores seven views in the activity's fields and
 * routes clicks on eleven view ids to target.onClick. ll_hk and ll_qybg are both stored and given
 * click listeners. The other nine click ids get a listener only, and their views are not kept.
 * Each lookup goes through ButterKnife's required-view helpers, so a missing id fails at
 * construction rather than later.
 */
package com.talravia.safety.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talravia.hprs.R;

public class MyDraftingActivity_ViewBinding implements Unbinder {
  public MyDraftingActivity_ViewBinding(final MyDraftingActivity target, View source) {
    // The description string is used in the error message when the id is not found in source,
    // naming the field and method that needed it.
    target.ll_hk = Utils.findRequiredView(source, R.id.ll_hk, "field 'll_hk' and method 'onClick'");
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding the view to
    // target.onClick, which then switches on its id.
    target.ll_hk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    target.ll_qybg = Utils.findRequiredView(source, R.id.ll_qybg, "field 'll_qybg' and method 'onClick'");
    target.ll_qybg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    // ll_menu and rl_list have no listener; onClick toggles their visibility for rb_db and rb_yb.
    target.ll_menu = Utils.findRequiredView(source, R.id.ll_menu, "field 'll_menu'");
    target.rl_list = Utils.findRequiredView(source, R.id.rl_list, "field 'rl_list'");
    target.tv_nodata = Utils.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    // The AsType variant also casts the found view, failing if the view under that id is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // No field holds this view; only its listener keeps it reachable through onClick.
    Utils.findRequiredView(source, R.id.ll_cmtck, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_wplz, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.pzsq, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.rb_db, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.rb_yb, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_gkzy, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_dhzy, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_yqzy, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_jjszy, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v ) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind clears nothing, so the fields keep their views and the listeners stay attached after it
   * is called.
   */
  @Override public void unbind() {}
}
