/*
 * Connects FeedBackActivity's bound fields and click handler to views under the given root. The
 * text box and photo grid are found by id and cast, failing if either is absent. The commit
 * button's clicks are debounced and forwarded to onClick.
 */
package com.talravia.safety.ui.main;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talravia.hprs.R;
import com.talravia.safety.widget.CustomGridView;

public final class FeedBackActivity_ViewBinding implements Unbinder {
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.advise_edit, "field 'mContentView'", EditText.class);
    target.imageGridView = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'imageGridView'", CustomGridView.class);
      Utils.findRequiredView(source, R.id.bt_commit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nothing is released here, so the target keeps its view references.
   */
  @Override
  public void unbind() {

  }
}
