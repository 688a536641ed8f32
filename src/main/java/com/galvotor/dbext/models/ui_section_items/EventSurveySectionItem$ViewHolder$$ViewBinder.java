/*
 * Connects EventSurveySectionItem.ViewHolder to its layout. bind finds the section title view and
 * the survey button in source, casts each to its field's type and stores it, and the returned
 * unbinder later clears both fields.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class EventSurveySectionItem$ViewHolder$$ViewBinder<T extends EventSurveySectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each description names its field in the error raised when that view is missing. castView
    // takes the field's type, so survey_button must be a Button.
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    target.sectionTitleView = finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = finder.findRequiredView(source, R.id.survey_button, "field 'surveyButtonView'");
    target.surveyButtonView = finder.castView(view, R.id.survey_button, "field 'surveyButtonView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EventSurveySectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only one unbind is allowed: a second call finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.surveyButtonView = null;
    }
  }
}
