package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;

public class ExhibitorFilterFragment extends FilterFragment {
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, view, savedInstanceState, 3));
        addComponent(new FilterByTagComponent(this, view, savedInstanceState, 11));
    }
}
