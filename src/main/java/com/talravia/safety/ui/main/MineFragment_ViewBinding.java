/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each required view by
 * id and stores the username label and the admin row in the fragment's fields. It gives each of
 * the five menu rows a click listener that forwards to MineFragment.onClick. A lookup fails with
 * an error naming the field or method when an id is missing, so the layout and MineFragment's
 * annotations must match.
 */
package com.talravia.safety.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talravia.hprs.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Must run before initData reads tv_username, since that field is only set here.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.ll_admin = Utils.findRequiredView(source, R.id.ll_admin, "field 'll_admin'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. It passes the clicked view on, so onClick can switch on its id.
    Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_modify, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_exit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.ll_location, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
