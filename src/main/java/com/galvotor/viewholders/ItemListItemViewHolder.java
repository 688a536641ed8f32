/*
 * Keeps the icon and display-value views of one generic list row. getInstance caches the holder on
 * the row's tag, so ButterKnife binding runs only the first time for each view.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class ItemListItemViewHolder {

    @BindView(R.id.item_icon)
    public ImageView icon;

    @BindView(R.id.item_display_value)
    public TextView displayValue;

    public ItemListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static ItemListItemViewHolder getInstance(View view) {
        // Shares the R.id.tag_view_holder key with the other holders. The stored tag must be an
        // ItemListItemViewHolder, or this cast fails.
        ItemListItemViewHolder instance = (ItemListItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new ItemListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}
