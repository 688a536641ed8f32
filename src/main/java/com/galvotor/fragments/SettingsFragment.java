/*
 * Shows account settings as a list built from the children of the menu item with action type
 * ACCOUNT_SETTINGS. Each recognised child action type maps to one Setting subclass. Children that
 * need authentication are skipped for anonymous users, the conferences entry appears only in
 * private series apps, and unrecognised types are dropped. Labels come from the menu items, except
 * the sync-history entry, which uses the translated debug-info text. Tapping a row rebuilds the
 * list and launches the setting at the tapped position, and the screen name is tracked on every
 * start.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.interfaces.Screen;
import com.galvotor.settings.AboutSetting;
import com.galvotor.settings.ChangePasswordSetting;
import com.galvotor.settings.ConferencesSetting;
import com.galvotor.settings.EmailDebugInfoSetting;
import com.galvotor.settings.LogoutSetting;
import com.galvotor.settings.ManageSocialAccountsSetting;
import com.galvotor.settings.Setting;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends ListFragment implements Screen
{
    private static final String TAG = "SettingsFragment";

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on each start, so every return to this screen is tracked again.
        getBaseActivity().trackScreen(getScreenName());
    }

    public BaseActivity getBaseActivity()
    {
        // Casts the host activity, so this fragment must be hosted by a BaseActivity.
        return (BaseActivity)getActivity();
    }

    public Config getConfig()
    {
        return getBaseActivity().getConfig();
    }

    public Conference getConference()
    {
        return getConfig().getConference();
    }


    /**
     * Builds a new list on each call. It is empty when there is no ACCOUNT_SETTINGS item or it has
     * no children, and children keep their menu order.
     */
    public ArrayList<Setting> getSettingItems() {
        ArrayList<Setting> items = new ArrayList<>();

        ZMenuItem parentMenuItem = ZMenuItem.findByActionType(getConfig(), "ACCOUNT_SETTINGS");

        if (parentMenuItem != null) {
            boolean isAnonymousUser = getConfig().isAnonymousUser();
            List<ZMenuItem> children = parentMenuItem.children(getConfig());

            if (children == null || children.isEmpty())
            {
                return items;
            }

            for (ZMenuItem menuItem : children)
            {
                // Entries that require authentication are left out for anonymous users.
                if (menuItem.authenticationRequired() && isAnonymousUser) continue;

                Setting item = null;

                if (menuItem.getActionType().equals("CONFERENCES_VIEW")) {
                    // Outside a private series app the item stays null, so the conferences entry
                    // is dropped.
                    if (getConfig().isPrivateSeriesApp())
                        item = new ConferencesSetting();
                } else if (menuItem.getActionType().equals("CHANGE_PASSWORD")) {
                    item = new ChangePasswordSetting();
                } else if (menuItem.getActionType().equals("JANRAIN_AUTHS_VIEW")) {
                    item = new ManageSocialAccountsSetting();
                } else if (menuItem.getActionType().equals("SYNC_HISTORY_VIEW")) {
                    item = new EmailDebugInfoSetting();
                } else if (menuItem.getActionType().equals("ABOUT_VIEW")) {
                    item = new AboutSetting();
                } else if (menuItem.getActionType().equals("LOGOUT")) {
                    item = new LogoutSetting();
                }

                if (item != null) {

                    // Only the sync-history entry replaces its menu label with the translated
                    // debug-info text.
                    if (menuItem.getActionType().equals("SYNC_HISTORY_VIEW"))
                    {
                        item.setLabel(getConfig().t(R.string.actions_email_debug_info));
                    }
                    else
                    {
                        item.setLabel(menuItem.getLabel());
                    }

                    // Each setting is given this fragment before it is added.
                    item.setFragment(this);
                    items.add(item);
                }
            }
        }

        return items;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the list from this one call; clicks rebuild their own list.
        setListAdapter(new ArrayAdapter<Setting>(getActivity(), R.layout.list_item_settings, getSettingItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row;

                // A recycled row is reused when given, so a layout is inflated only for new rows.
                if (convertView == null) {
                    row = LayoutInflater.from(getActivity()).inflate(
                            R.layout.list_item_settings, null);
                } else {
                    row = convertView;
                }

                TextView tv = (TextView) row.findViewById(R.id.setting_title);
                tv.setText(getItem(position).getLabel());

                return row;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // The list is rebuilt here, so the position matches the displayed row only while config
        // yields the same items as when the adapter was created.
        Setting setting = getSettingItems().get(position);
        setting.launch();
    }

    @Override
    public String getScreenName()
    {
        return "/settings";
    }
}
