/*
 * Feeds an autocomplete field with participant rows grouped by z_type_id, with a header over the
 * first row of each type, including the first row overall. When no FilterQueryProvider is set,
 * each typed constraint becomes a content query on the items table: terms, a limit of 10, two type
 * ids and ordering by type. Each result row is bound with its display value and icon.
 * convertToString gives the display value, which is the text the field shows when a suggestion is
 * picked. The query's type ordering keeps each type together under one header.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.querybuilders.ItemQueryBuilder;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class EventParticipantAutocompleteListAdapter extends CursorAdapter
{
    private static final String TAG = "EventParticipantAutocompleteListAdapter";

    private static final int VIEW_TYPE_HEADER_ITEM = 0;
    private static final int VIEW_TYPE_NORMAL_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private LayoutInflater mInflater;
    private Config mConfig;
    private IconLoader mIconLoader;

    public EventParticipantAutocompleteListAdapter(Context context, Cursor cursor, int flags)
    {
        super(context, cursor, flags);
        mInflater = LayoutInflater.from(context);
        mConfig = new Config(context);
        mIconLoader = new IconLoader(context, R.drawable.default_user_logo);
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        Cursor cursor = getCursor();
        // The cursor is moved to the requested row first, because isNewGroup compares the row it
        // points at with the one before.
        cursor.moveToPosition(position);

        boolean newGroup = isNewGroup(cursor, position);
        if(newGroup)
        {
            viewType = VIEW_TYPE_HEADER_ITEM;
        }
        else
        {
            viewType = VIEW_TYPE_NORMAL_ITEM;
        }

        return viewType;
    }

    private boolean isNewGroup(Cursor cursor, int position)
    {
        boolean result = true;
        if(position != 0)
        {
            // Types are compared as ints, and position 0 always starts a group, so the first
            // suggestion always has a header.
            int currentType = cursor.getInt(cursor.getColumnIndex("z_type_id"));
            cursor.moveToPosition(position - 1);
            int oldType = cursor.getInt(cursor.getColumnIndex("z_type_id"));
            cursor.moveToPosition(position);

            if(currentType == oldType)
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Only the header layout contains participant_header, so finding it tells the two layouts
        // apart and plain rows skip the header update.
        TextView header = (TextView) view.findViewById(R.id.participant_header);
        if (header != null) {
            updateHeader(cursor, header);
        }

        //Grab views and set them with their data
        TextView participantName = (TextView) view.findViewById(R.id.participant_name);
        participantName.setText(cursor.getString(cursor.getColumnIndex("display_value")));

        ImageView logo = (ImageView) view.findViewById(R.id.participant_logo);
        mIconLoader.load(cursor.getString(cursor.getColumnIndex("icon_uri")), logo);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View rootView = null;

        int position = cursor.getPosition();

        int viewType;
        boolean newGroup = isNewGroup(cursor, position);

        if(newGroup)
        {
            viewType = VIEW_TYPE_HEADER_ITEM;
        }
        else
        {
            viewType = VIEW_TYPE_NORMAL_ITEM;
        }

        switch(viewType)
        {
            case VIEW_TYPE_HEADER_ITEM:
                rootView = mInflater.inflate(R.layout.list_item_autocomplete_event_participant_with_header, parent, false);

                View header = rootView.findViewById(R.id.participant_header);
                // With an empty listener attached, the header view handles its own clicks instead
                // of leaving them to the row.
                header.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
                break;
            case VIEW_TYPE_NORMAL_ITEM:
                rootView = mInflater.inflate(R.layout.list_item_autocomplete_event_participant, parent, false);
                break;
        }
        return rootView;
    }

    /**
     * getItem moves the adapter's cursor to position and returns it, and the cursor overload then
     * fills the header.
     */
    public void updateHeader(int position, TextView header)
    {
        Cursor cursor = (Cursor) getItem(position);
        updateHeader(cursor, header);
    }

    public void updateHeader(Cursor cursor, TextView header)
    {
        if (cursor != null) {
            if(cursor.getCount() > 0 && header != null) {
                int typeId = cursor.getInt(cursor.getColumnIndex("z_type_id"));
                // The plural user label is the default, and only TYPE_EXHIBITOR switches it to the
                // exhibitor label, so every other type id is shown as users.
                String type = mConfig.t(R.string.user_other);
                // Type 3 rows are exhibitors
                if (typeId == DbConstants.TYPE_EXHIBITOR) {
                    type = mConfig.t(R.string.exhibitor_other);
                }
                header.setText(type);
            }
            else if (header != null)
            {
                // An empty cursor hides the header instead of labelling a row that does not exist.
                header.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String convertToString(Cursor cursor)
    {
        return cursor.getString(cursor.getColumnIndex("display_value"));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint)
    {
        Cursor cursor = null;
        // A FilterQueryProvider set by the caller replaces the built-in query entirely.
        if(getFilterQueryProvider() != null)
        {
            cursor = getFilterQueryProvider().runQuery(constraint);
        }
        else
        {
            String terms = "";
            // A null or empty constraint leaves terms as an empty string rather than putting null
            // into the parameters.
            if(!TextUtils.isEmpty(constraint))
            {
                terms = constraint.toString();
            }
            // These travel as URI query parameters for the content provider. They cap the
            // suggestions at 10 and sort by type id so each type's rows sit together for the
            // header logic.
            Map<String, Object> params = new HashMap<>();
            params.put("limit", 10);
            params.put("terms", terms);
            params.put("z_type_ids", "(2,3)");
            params.put("order", "items.z_type_id ASC");
            Uri uri = mConfig.buildUri(
                    ConferenceProvider.tableUri("items"));
            uri = UriUtils.appendParameters(uri, params);
            // The query runs on the filter's background thread with ItemQueryBuilder's projection.
            // Everything else travels in the URI, so selection, arguments and sort order are null.
            cursor = mConfig.getContentResolver().query(uri, ItemQueryBuilder.ITEMS_PROJECTION, null, null, null);
        }

        return cursor;
    }
}
