/*
 * Renders one row per key of a JSON-valued map and, on tap, opens a Mustache template view for
 * that key's value. Each row shows only the key. The click handler parses the value into a map,
 * normalizes the map's keys, serializes it back to JSON, and passes the key as title, the JSON as
 * data, and the stored template to the router.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomDataMapSectionItem extends BaseListSectionItem {
	private Set<Map.Entry<String, JsonElement>> jsonItems;
	/**
	 * The same template string is given to every row's detail view.
	 */
	private String itemTemplate;

	public CustomDataMapSectionItem(UiSection section, Set<Map.Entry<String, JsonElement>> jsonItems,
																	String itemTemplate) {
		// The third base-class argument is the entry count plus one.
		super(section.getTitle(), null, jsonItems.size() + 1);
		this.jsonItems = jsonItems;
		this.itemTemplate = itemTemplate;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_custom_data_map;
	}

	@Override
	public List<View> buildListItems(LinearLayout contentView) {
		Context context = contentView.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		List<View> views = new ArrayList<>();

		for (final Map.Entry<String, JsonElement> item : jsonItems) {
			View listItemView = inflater.inflate(R.layout.section_list_item_custom_data_map, contentView, false);

			TextView tv = (TextView) listItemView.findViewById(R.id.customDataMapListItem);
			tv.setText(item.getKey());

			listItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
					String dataJson;

					// Parsing is deferred to the tap, so the value is converted again on every
					// tap.
					Type mapType = new TypeToken<HashMap<String, Object>>(){}.getType();
					HashMap<String,Object> data = Galvotor.GSON.fromJson(item.getValue(), mapType);

					// Convert all of the keys in data to be lowercase with underscores instead of spaces
					HashMap<String, Object> newData = new HashMap<>();
					for (Map.Entry<String, Object> entry : data.entrySet()) {
						// For example "First Name" becomes "first_name"; if two keys normalize to
						// the same name, only one value survives, and which one depends on HashMap
						// iteration order.
						String underscoredKey = entry.getKey().toLowerCase().replace(" ", "_");
						newData.put(underscoredKey, entry.getValue());
					}

					dataJson = Galvotor.GSON.toJson(newData);

					// The map key serves as the detail view's title.
					activity.getRouter().showMustacheFragment(item.getKey(), dataJson, itemTemplate);
				}
			});
			views.add(listItemView);
		}

		return views;
	}
}
