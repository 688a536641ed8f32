/*
 * Shows one collateral item in a list row: its name, and a logo loaded through Picasso from the
 * item's thumbnail with a placeholder drawable chosen by the collateral's type. The cursor
 * overload turns the current cursor row into a Collateral and passes it to the object overload, so
 * both paths bind the same way. The Collateral is stored on the row view under tag_collateral.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Collateral;
import com.galvotor.dbext.AndroidDbRowSet;

public class CollateralDataBinder
{
    private static final String TAG = "CollateralDataBinder";

    /**
     * This context is the one used for Picasso; the context passed to bindListItem is not used to
     * load images.
     */
    private Context mContext;

    public CollateralDataBinder(Context context)
    {
        mContext = context;
    }

    public void bindListItem(View view, Context context, Collateral collateral)
    {
        // The whole Collateral is tagged on the row so code that later handles the row can get the
        // item without querying again.
        view.setTag(R.id.tag_collateral, collateral);

        String type = collateral.getType();
        TextView titleTextView = (TextView) view.findViewById(R.id.collateral_name);
        titleTextView.setText(collateral.getName());

        ImageView collateraLogo = (ImageView) view.findViewById(R.id.collateral_logo);


        // Types are compared exactly and case-sensitively. link, raw and iframe use the link
        // drawable; flash, sonic_foundry, youtube and video use the video drawable; flickr and
        // image use the image drawable. A type outside this list loads nothing, so the logo keeps
        // whatever it showed before.
        if(type.equals("link"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        }
        else if(type.equals("raw"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        }
        else if(type.equals("iframe"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.link);
        }
        else if(type.equals("flash"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        }
        else if(type.equals("audio"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.audio);
        }
        else if(type.equals("sonic_foundry"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        }
        else if(type.equals("flickr"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.image);
        }
        else if(type.equals("youtube"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        }
        else if(type.equals("document"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.document);
        }
        else if(type.equals("image"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.image);
        }
        else if(type.equals("video"))
        {
            loadImage(collateral.getThumbnail(), collateraLogo, R.drawable.video);
        }
    }

    public void bindListItem(View view, Context context, Cursor cursor)
    {
        DbRowSet rowSet = new AndroidDbRowSet(cursor);
        // An empty instance is created from the row set and then filled from the same row's
        // columns.
        Collateral collateral = Collateral.getEmptyInstance(rowSet);

        collateral.initFromRowSet(rowSet);

        bindListItem(view, context, collateral);
    }

    public void loadImage(String url, ImageView view, int placeholderId)
    {
            // An empty URL loads as null so the placeholder is shown.
            if (TextUtils.isEmpty(url)) {
                url = null;
            }
            // The placeholder shows while the thumbnail loads and whenever url is null, and fit()
            // scales the image to the ImageView's bounds.
            Picasso.with(mContext)
                .load(url)
                .placeholder(placeholderId)
                .fit()
                .into(view);
    }

}
