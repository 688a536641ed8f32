/*
 * Displays a list of strings in a RecyclerView through CustomDataListAdapter. The strings come
 * from the fragment arguments under LIST_ITEMS, falling back to the saved state and then to an
 * empty list, and are written back when state is saved. onCreateView creates rv, so it must run
 * before onActivityCreated uses it.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.adapters.CustomDataListAdapter;
import com.galvotor.ui.DividerItemDecoration;

import java.util.ArrayList;

public class CustomDataListFragment extends BaseFragment {

    public static final String LIST_ITEMS = "list_items";

    private ArrayList<String> items;

    private CustomDataListAdapter adapter;

    private RecyclerView rv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments take priority; the saved state is used only when they hold no list.
        items = getFragmentArgs().getStringArrayList(LIST_ITEMS);

        if (items == null && savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList(LIST_ITEMS);
        }

        // Ensures the adapter always receives a non-null list.
        if (items == null) {
            items = new ArrayList<>();
        }

        adapter = new CustomDataListAdapter(items);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current list so it can be restored when the arguments lack one.
        outState.putStringArrayList(LIST_ITEMS, items);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_data_list, container, false);
        rv = (RecyclerView)rootView.findViewById(R.id.custom_data_list_rv);
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        return rootView;
    }
}
