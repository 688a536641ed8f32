/*
 * Wires the two buttons of InterestTagListActivity to its click methods and returns an unbinder
 * that detaches them again. Each click goes through a DebouncingOnClickListener and passes the
 * clicked view to the target method.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class InterestTagListActivity$$ViewBinder<T extends InterestTagListActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view must exist in the source, and the text names the bound method for the error raised
    // when it is missing.
    view = finder.findRequiredView(source, R.id.select_tags, "method 'saveSelection'");
    unbinder.selectTagsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSelection(v);
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "method 'skip'");
    unbinder.skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InterestTagListActivity> implements Unbinder {
    View skipButton;

    View selectTagsButton;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call clears the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clearing the listeners stops clicks from reaching the activity after unbinding.
      selectTagsButton.setOnClickListener(null);
      skipButton.setOnClickListener(null);
    }
  }
}
