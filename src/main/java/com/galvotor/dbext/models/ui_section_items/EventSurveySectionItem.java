/*
 * Shows a survey block with the section's title and a button labelled with the survey's link text.
 * Tapping the button asks the router to open the survey URL under the survey's title.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Survey;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

public class EventSurveySectionItem extends UiSectionItem {
  private UiSection section;
  private Survey survey;

  public EventSurveySectionItem(UiSection section, Survey survey) {
    this.section = section;
    this.survey = survey;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_event_survey;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    ViewHolder holder = (ViewHolder) viewHolder;
    holder.sectionTitleView.setText(section.getTitle());
    // Both texts come from fields set at construction, so section and survey must be non-null
    // before binding.
    holder.surveyButtonView.setText(survey.getLinkText());

    // This replaces any listener from an earlier bind, and the survey is read from this item when
    // the button is tapped.
    holder.surveyButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The activity is resolved from the tapped view and must be a BaseActivity.
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
        activity.getRouter().showLink(survey.getTitle(), survey.getEventSurveyUrl());
      }
    });
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.section_title)
    TextView sectionTitleView;
    @BindView(R.id.survey_button)
    Button surveyButtonView;

    public ViewHolder(View v) {
      super(v);

      // Fills both annotated fields from v, so they are set before onBindViewHolder reads them.
      ButterKnife.bind(this, v);
    }
  }
}
