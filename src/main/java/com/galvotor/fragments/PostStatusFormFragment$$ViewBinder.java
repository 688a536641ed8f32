/*
 * Binds the status post form's sharing views and checkbox click handlers onto a
 * PostStatusFormFragment, on top of what the parent binder already binds, and undoes that binding
 * on unbind. bind looks up the sharing container, the three sharing rows and their checkboxes,
 * stores them on the fragment, and sends every checkbox click to onCheckboxClick. The clicked
 * views are also kept on the unbinder, so unbind can detach their listeners before it clears the
 * fragment's references.
 */
package com.galvotor.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostStatusFormFragment$$ViewBinder<T extends PostStatusFormFragment> extends PostFormFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Parent bindings run first. The cast expects the returned unbinder to be this class's
    // InnerUnbinder, which createUnbinder below supplies.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.post_sharing_option_container, "field 'sharingOptionsContainer'");
    target.sharingOptionsContainer = finder.<LinearLayout>castView(view, R.id.post_sharing_option_container, "field 'sharingOptionsContainer'");
    // This is a required lookup: if the view is missing, binding fails, and the quoted text names
    // the member that needed it.
    view = finder.findRequiredView(source, R.id.post_facebook_check, "method 'onCheckboxClick'");
    unbinder.facebookCheckView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onCheckboxClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_twitter_check, "method 'onCheckboxClick'");
    unbinder.twitterCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_linkedin_check, "method 'onCheckboxClick'");
    unbinder.linkedinCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckboxClick(p0);
      }
    });
    // Both lists share one order (Facebook, Twitter, LinkedIn), so index i of sharingViews is the
    // row that holds the checkbox at index i of sharingCheckBoxes.
    target.sharingViews = Utils.listOf(
        finder.<View>findRequiredView(source, R.id.post_facebook, "field 'sharingViews'"), 
        finder.<View>findRequiredView(source, R.id.post_twitter, "field 'sharingViews'"), 
        finder.<View>findRequiredView(source, R.id.post_linkedin, "field 'sharingViews'"));
    target.sharingCheckBoxes = Utils.listOf(
        finder.<CheckBox>findRequiredView(source, R.id.post_facebook_check, "field 'sharingCheckBoxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.post_twitter_check, "field 'sharingCheckBoxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.post_linkedin_check, "field 'sharingCheckBoxes'"));
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PostStatusFormFragment> extends PostFormFragment$$ViewBinder.InnerUnbinder<T> {
    View facebookCheckView;
    View twitterCheckView;
    View linkedinCheckView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Each anonymous listener captures the fragment. Clearing the listeners releases that
     * reference along with the fragment's own view fields.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.sharingOptionsContainer = null;

      facebookCheckView.setOnClickListener(null);
      twitterCheckView.setOnClickListener(null);
      linkedinCheckView.setOnClickListener(null);

      target.sharingViews = null;
      target.sharingCheckBoxes = null;
    }
  }
}
