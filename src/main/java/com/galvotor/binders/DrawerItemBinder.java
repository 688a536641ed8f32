/*
 * Fills the rows of the navigation drawer: a profile row, menu rows made of an icon-font glyph and
 * a label (with or without a header), and a login row. The profile row reads from Config whether
 * the user is anonymous and who the current user is. The icon loader falls back to the default
 * user logo drawable.
 */
package com.galvotor.binders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.util.IconLoader;

public class DrawerItemBinder
{
    private Config mConfig;
    private IconLoader mIconLoader;

    public DrawerItemBinder(Config config)
    {
        mConfig = config;
        mIconLoader = new IconLoader(mConfig.getContext(), R.drawable.default_user_logo);
    }

    public void bindMyProfileItem(View view, Context context, DrawerItem item)
    {
        ImageView userLogo = (ImageView) view.findViewById(R.id.user_logo);
        TextView userName = (TextView) view.findViewById(R.id.user_name);

        // Anonymous users see a login prompt with no avatar. The logo is set to GONE here and
        // made visible again in the other branch.
        if(mConfig.isAnonymousUser())
        {
            userLogo.setVisibility(View.GONE);
            userName.setText(mConfig.t(R.string.actions_user_login));
        }
        else
        {
            // The logo is made visible again here because another bind of this view may have set
            // it to GONE.
            userLogo.setVisibility(View.VISIBLE);
            UserDTO user = mConfig.getUser();
            String iconUri = user.icon.uri;

            // The user's icon URI is passed as it is, and the loader's default user logo drawable
            // is its fallback.
            mIconLoader.load(iconUri, userLogo);
            userName.setText(user.getFullName());
        }


    }

    public void bindZMenuItemWithoutHeader(View view, Context context, DrawerItem item)
    {
        TextView image = (TextView) view.findViewById(R.id.item_image);
        // The icon is drawn as text in the icon font from assets, so the string from getIconString
        // shows as that font's glyph.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font.otf");
        image.setTypeface(font);
        image.setText(item.getIconString());

        TextView title = (TextView) view.findViewById(R.id.item_title);
        title.setText(item.getLabel());
    }

    public void bindZMenuItemWithHeader(View view, Context context, DrawerItem item)
    {
        TextView headerLabel = (TextView) view.findViewById(R.id.item_header_label);
        headerLabel.setText(item.getHeaderLabel());

        // The header variant binds only the body sub-layout with the no-header method, so that
        // layout must hold the item_image and item_title views.
        View layout = view.findViewById(R.id.drawer_list_item_body);

        bindZMenuItemWithoutHeader(layout, context, item);
    }

    public void bindLoginItem(View view, Context context, DrawerItem item)
    {
        // The login row sets only the title from the item's label.
        TextView title = (TextView) view.findViewById(R.id.item_title);

        title.setText(item.getLabel());
    }
}
