/*
 * Turns a list of collateral records into tappable rows for a section card. buildListItems
 * inflates one row per record, lets CollateralDataBinder fill it, and attaches a click handler.
 * The handler records a screen view and then routes by type. Links and images open in the app's
 * link view, PDFs open in that same view through an embedded web document viewer, and anything
 * else is handed to an external app.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.binders.CollateralDataBinder;
import com.galvotor.db.models.Collateral;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CollateralListSectionItem extends BaseListSectionItem {
	private List<Collateral> collateralList;

	public CollateralListSectionItem(String title, List<Collateral> collateralList) {
		// The title is capitalized before it reaches the base class; the third argument is the
		// record count plus one, so three records pass 4.
		super(StringUtils.capitalize(title), null, collateralList.size() + 1);
		this.collateralList = collateralList;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_collateral_list;
	}

	@Override
	public List<View> buildListItems(LinearLayout contentView) {
		Context context = contentView.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
		List<View> views = new ArrayList<>();

		// One binder instance is shared by every row built in this call.
		CollateralDataBinder binder = new CollateralDataBinder(activity);

		for (final Collateral collateral : collateralList) {
			View collateralItemView = inflater.inflate(R.layout.list_item_section_collateral, contentView, false);

			binder.bindListItem(collateralItemView, context, collateral);
			collateralItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The record is read back from the view's tag rather than the loop variable,
					// so the handler relies on bindListItem having stored it under tag_collateral.
					Collateral collateral = (Collateral) view.getTag(R.id.tag_collateral);
					BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
					String path = "/green/member/" + collateral.getId();
					// Tracking runs before routing, so every tap is counted, even when no app can
					// open the item.
					activity.trackScreen(path);

					// A "link" or "image" type wins over the MIME type; the PDF check only runs
					// for other types.
					if (collateral.getType().equals("link") ||
							collateral.getType().equals("image")) {
						activity.getRouter().showLink(collateral.getName(), collateral.getUri());
					} else {
						if (collateral.getMimeType().equals("application/pdf")) {
							// A PDF is shown inside the app by passing its URI to a web viewer
							// page rather than opening the file directly.
							String link = "http://docs.google.com/gview?embedded=true&url=" + collateral.getUri();
							activity.getRouter().showLink(collateral.getName(), link);
						} else {
							// Anything else goes to an external app. If no app handles the URI,
							// the tap is ignored.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(collateral.getUri()));
							try {
								activity.startActivity(browserIntent);
							} catch (ActivityNotFoundException e) {
								// No installed app can view this collateral.
							}
						}
					}
				}
			});
			views.add(collateralItemView);
		}

		return views;
	}
}
