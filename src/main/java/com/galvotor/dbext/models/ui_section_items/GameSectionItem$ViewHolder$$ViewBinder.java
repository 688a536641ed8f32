/*
 * Looks up each view that GameSectionItem.ViewHolder needs in a source view by resource id and
 * assigns it to the matching holder field. It returns an unbinder that later sets those same six
 * fields back to null. bind must run before the holder's fields are read, and the returned
 * unbinder can be used only once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class GameSectionItem$ViewHolder$$ViewBinder<T extends GameSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return an InnerUnbinder subclass that
    // clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_dismiss_btn_layout, "field 'dismissBtn'");
    // Only dismissBtn goes through castView, because it is declared as a LinearLayout; the other
    // fields are plain View and take the lookup result directly.
    target.dismissBtn = finder.castView(view, R.id.section_dismiss_btn_layout, "field 'dismissBtn'");
    view = finder.findRequiredView(source, R.id.card_game_instructions, "field 'gameInstructionsView'");
    target.gameInstructionsView = view;
    view = finder.findRequiredView(source, R.id.section_footer_game_scan, "field 'scanBtn'");
    target.scanBtn = view;
    view = finder.findRequiredView(source, R.id.section_footer_game_my_qr_code, "field 'myQrCodeBtn'");
    target.myQrCodeBtn = view;
    view = finder.findRequiredView(source, R.id.list_item_leaderboard, "field 'leaderboardListItem'");
    target.leaderboardListItem = view;
    view = finder.findRequiredView(source, R.id.section_footer_game_divider, "field 'footerDivider'");
    target.footerDivider = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GameSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null after clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dismissBtn = null;
      target.gameInstructionsView = null;
      target.scanBtn = null;
      target.myQrCodeBtn = null;
      target.leaderboardListItem = null;
      target.footerDivider = null;
    }
  }
}
