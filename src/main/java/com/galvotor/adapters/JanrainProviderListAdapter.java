/*
 * Lists sign-in providers from a cursor, each row showing a network icon, a descriptive name, an
 * optional username and a toggle button. bindView builds a JanrainProvider from the current cursor
 * row and picks the icon from the provider name. It then wires the button to a link or an unlink
 * UI action, depending on whether the provider is linked. The provider object is stored as the
 * button's tag and the click listeners read it back from the clicked view, so each click acts on
 * the provider last bound to that row.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.JanrainProvider;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.JanrainAuthLinkUiAction;
import com.galvotor.uiactions.JanrainAuthUnlinkUiAction;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

public class JanrainProviderListAdapter extends CursorAdapter {
	private static final String TAG = "JanrainProviderListAdapter";
	private final LayoutInflater mInflater;

	public JanrainProviderListAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Maps facebook, twitter and linkedin to their drawables, and any other name falls back to the
	 * website drawable. Matching is exact and case-sensitive, so Facebook gets the website icon.
	 * The name must be non-null, because equals is called on it.
	 */
	public static Integer getImageResIdFromProviderName(String providerName) {
		Integer resId;
		
		if (providerName.equals("facebook")) {
			resId = R.drawable.facebook;
		} else if (providerName.equals("twitter")) {
			resId = R.drawable.twitter;
        } else if (providerName.equals("linkedin")) {
        	resId = R.drawable.linkedin;
        } else {
        	resId = R.drawable.website;
        }
		return resId;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A new model object is built on each bind and filled from the row the cursor currently
		// points at.
		JanrainProvider provider = new JanrainProvider();
		provider.initFromRowSet(new AndroidDbRowSet(cursor));
		
		ImageView networkImageView = (ImageView) view.findViewById(R.id.network_image);
        Log.v(TAG, "Janrain provider id = " + provider.getId());
        Log.v(TAG, "Janrain res id = " + getImageResIdFromProviderName(provider.getName()));
        networkImageView.setImageResource(getImageResIdFromProviderName(provider.getName()));
		
        TextView networkTypeView = (TextView) view.findViewById(R.id.network_type);
		networkTypeView.setText(provider.getDescriptiveName());

		TextView usernameView = (TextView) view.findViewById(R.id.username);
		
		// An empty or null username hides the field with GONE, so the row closes up.
		if (!TextUtils.isEmpty(provider.getUsername())) {
			usernameView.setVisibility(View.VISIBLE);
			usernameView.setText(provider.getUsername());
		}
		else {
			usernameView.setVisibility(View.GONE);
		}		
		
		ImageButton toggleLinkBtn = (ImageButton) view.findViewById(R.id.toggle_link);
		// Tagging the provider lets the listeners below read it from the view instead of capturing
		// a variable, so a recycled button always carries its current provider.
		toggleLinkBtn.setTag(provider);

		// The listener is replaced on every bind, so a recycled row switches correctly between
		// link and unlink.
		if (provider.isLinked()) {
			toggleLinkBtn.setImageResource(R.drawable.action_unlink);
			
			toggleLinkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity is looked up from the clicked view and cast to BaseActivity,
					// which is the type the UI action takes.
					BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
						
					new JanrainAuthUnlinkUiAction(activity, (JanrainProvider) v.getTag()).execute();
				}
			});
		}
		else {
			toggleLinkBtn.setImageResource(R.drawable.action_link);
			
			toggleLinkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
					new JanrainAuthLinkUiAction(activity, (JanrainProvider) v.getTag()).execute();
				}
			});
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.list_item_janrain_auth, parent, false);
	}

}
