/*
 * Binds the registration form's views to fields of a CompanyRegisterActivity and routes its clicks
 * to that activity's single onClick(View) handler. The constructor finds each view in source by
 * its id and stores it, cast to EditText, TextView or CheckBox, in the matching target field.
 * Seven views get debounced click listeners: six are stored in fields and the sure button is not.
 * The one handler receives the clicked view, which is how it tells these views apart. Plain text
 * inputs and the checkbox get no listener here.
 */
package com.talravia.safety.ui.company;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talravia.hprs.R;

/**
 * 录入表单
 */

public class CompanyRegisterActivity_ViewBinding implements Unbinder {
  /**
   * ButterKnife's Utils throws if an id is absent from source or the view has the wrong type, and
   * the message names the field. So source must be the inflated layout that holds every id used
   * below.
   */
  public CompanyRegisterActivity_ViewBinding(final CompanyRegisterActivity target,
                                             View source) {
    target.edit_COMPANY = Utils.findRequiredViewAsType(source, R.id.edit_COMPANY, "field 'edit_COMPANY'", EditText.class);
    target.edit_NAME = Utils.findRequiredViewAsType(source, R.id.edit_NAME, "field 'edit_NAME'", EditText.class);
    // Scratch reference reused for each view that needs both a field and a listener, so the
    // listener goes on the same instance that is stored.
    View view;
    // findRequiredView returns the plain View for the listener, and castView then checks it and
    // narrows it to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_NATIONALITY, "field 'tv_NATIONALITY' and method 'onClick'");
    target.tv_NATIONALITY = Utils.castView(view, R.id.tv_NATIONALITY, "field 'tv_NATIONALITY'", TextView.class);
    // The debouncing listener ignores a tap that arrives before a previous debounced tap has been
    // released on the main thread, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_GENDER, "field 'tv_GENDER' and method 'onClick'");
    target.tv_GENDER = Utils.castView(view, R.id.tv_GENDER, "field 'tv_GENDER'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_AGE = Utils.findRequiredViewAsType(source, R.id.edit_AGE, "field 'edit_AGE'", EditText.class);
    target.edit_PHONENUMBER = Utils.findRequiredViewAsType(source, R.id.edit_PHONENUMBER, "field 'edit_PHONENUMBER'", EditText.class);
    target.edit_IDCARD = Utils.findRequiredViewAsType(source, R.id.edit_IDCARD, "field 'edit_IDCARD'", EditText.class);
    // Although named like the text inputs, this view is stored as a TextView and made clickable
    // like the selectors above, so its value comes from the click handler rather than typing.
    view = Utils.findRequiredView(source, R.id.edit_ENTRYAREA, "field 'edit_ENTRYAREA' and method 'onClick'");
    target.edit_ENTRYAREA = Utils.castView(view, R.id.edit_ENTRYAREA, "field 'edit_ENTRYAREA'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_JobInlet, "field 'tv_JobInlet' and method 'onClick'");
    target.tv_JobInlet = Utils.castView(view, R.id.tv_JobInlet, "field 'tv_JobInlet'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same field-plus-listener pattern as above; each click passes this view to the shared
    // onClick.
    view = Utils.findRequiredView(source, R.id.edit_JOBCATEGORY, "field 'edit_JOBCATEGORY' and method 'onClick'");
    target.edit_JOBCATEGORY = Utils.castView(view, R.id.edit_JOBCATEGORY, "field 'edit_JOBCATEGORY'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_DEADLINEEXIT, "field 'edit_DEADLINEEXIT' and method 'onClick'");
    target.edit_DEADLINEEXIT = Utils.castView(view, R.id.edit_DEADLINEEXIT, "field 'edit_DEADLINEEXIT'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These inputs are only stored; nothing here reacts to their edits, so the target must read
    // them itself.
    target.edit_DOCKINGBRANCH = Utils.findRequiredViewAsType(source, R.id.edit_DOCKINGBRANCH, "field 'edit_DOCKINGBRANCH'", EditText.class);
    target.edit_BOERESPONSIBILITY = Utils.findRequiredViewAsType(source, R.id.edit_BOERESPONSIBILITY, "field 'edit_BOERESPONSIBILITY'", EditText.class);
    target.edit_BOERESGH = Utils.findRequiredViewAsType(source, R.id.edit_BOERESGH, "field 'edit_BOERESGH'", EditText.class);
    target.edit_BOERESTELPHONE = Utils.findRequiredViewAsType(source, R.id.edit_BOERESTELPHONE, "field 'edit_BOERESTELPHONE'", EditText.class);
    target.edit_LOCATIONCARDNUMBER = Utils.findRequiredViewAsType(source, R.id.edit_LOCATIONCARDNUMBER, "field 'edit_LOCATIONCARDNUMBER'", EditText.class);
    target.edit_SectionChiefGH = Utils.findRequiredViewAsType(source, R.id.edit_SectionChiefGH, "field 'edit_SectionChiefGH'", EditText.class);
    target.edit_MinisterGH = Utils.findRequiredViewAsType(source, R.id.edit_MinisterGH, "field 'edit_MinisterGH'", EditText.class);
    // Stored without a listener, so a change to its checked state raises no callback from this
    // binding.
    target.cbYszc = Utils.findRequiredViewAsType(source,R.id.cb_yszc,"field 'cbYszc'",CheckBox.class);
    // No field is kept for this button; it exists here only to forward its click to the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases nothing: the fields and listeners set by the constructor stay attached after this
   * call.
   */
  @Override
  public void unbind() {
  }
}
