/*
 * Fills an account spinner, drawing each entry as a name next to an icon. The selected view and
 * the drop-down rows use separate layouts but are filled the same way. The name goes into
 * account_name, and one shared IconLoader puts the account's icon into account_image.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.IconLoader;
import com.galvotor.viewhelpers.AccountPicker;

import java.util.List;

public class AccountSpinnerAdapter extends ArrayAdapter<AccountPicker.Account>
{
    private Context context;
    private List<AccountPicker.Account> accounts;
    private IconLoader iconLoader;

    public AccountSpinnerAdapter(BaseActivity activity, int resourceId, List<AccountPicker.Account> accounts)
    {
        super(activity, resourceId, accounts);

        context = activity;
        this.accounts = accounts;
        // One loader serves every row this adapter builds, and it is given the default logo
        // drawable when it is created.
        iconLoader = new IconLoader(context, R.drawable.default_exhibitor_logo);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // A new drop-down row is inflated on each call with no parent, and convertView is not
        // used.
        final View row = LayoutInflater.from(context).
                inflate(R.layout.spinner_account_dropdown_item, null);

        // getItem reads from the list passed to the constructor, so position must be within that
        // list's size.
        AccountPicker.Account account = getItem(position);

        TextView accountNameTv = (TextView) row.findViewById(R.id.account_name);
        accountNameTv.setText(account.getName());

        ImageView accountImageIv = (ImageView) row.findViewById(R.id.account_image);
        iconLoader.load(account.getIconUri(), accountImageIv);

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The collapsed spinner view has its own layout but the same view ids, so it is filled
        // exactly like a drop-down row.
        final View row = LayoutInflater.from(context).
                inflate(R.layout.spinner_account_item, null);

        AccountPicker.Account account = getItem(position);

        TextView accountNameTv = (TextView) row.findViewById(R.id.account_name);
        accountNameTv.setText(account.getName());

        ImageView accountImageIv = (ImageView) row.findViewById(R.id.account_image);
        iconLoader.load(account.getIconUri(), accountImageIv);

        return row;
    }
}
