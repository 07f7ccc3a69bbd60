/*
 * Looks up CmtActivity's views by id inside a source view, stores seven of them in the activity's
 * fields and routes clicks from six views to the activity's single onClick(View) handler, so that
 * handler must tell the views apart by id. All binding happens in the constructor, and unbind
 * releases nothing.
 */
package com.talravia.safety.ui.cmt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talravia.hprs.R;

public class CmtActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is absent from source or the view has another type. The quoted
   * description only names the field or method in that error message, so a layout change that
   * drops or retypes one of these ids fails here when the screen opens.
   */
  public CmtActivity_ViewBinding(final CmtActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_begin = Utils.findRequiredViewAsType(source, R.id.et_begin, "field 'et_begin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_outdoor, "field 'et_OutDoor' and method 'onClick'");
    target.et_OutDoor = Utils.castView(view, R.id.et_outdoor, "field 'et_OutDoor'", EditText.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_end, "field 'et_end' and method 'onClick'");
    target.et_end = Utils.castView(view, R.id.et_end, "field 'et_end'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_audit = Utils.findRequiredViewAsType(source, R.id.et_audit, "field 'et_audit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_body, "field 'rb_body' and method 'onClick'");
    target.rb_body = Utils.castView(view, R.id.rb_body, "field 'rb_body'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_car, "field 'rb_car' and method 'onClick'");
    target.rb_car = Utils.castView(view, R.id.rb_car, "field 'rb_car'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // right_menu gets no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.right_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
  }
}
