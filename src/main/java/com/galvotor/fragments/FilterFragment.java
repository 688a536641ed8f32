/*
 * Hosts a filter panel whose subclasses add FilterComponents. The Apply button saves each
 * component and the Clear button clears each, both in insertion order, and then the FilterCallback
 * is notified. The callback must be set through setCallback before onCreateView, because
 * components are built only when it exists and getOptions reads through it. Component state is
 * written into the saved-instance Bundle and handed back to subclasses as savedInstanceState when
 * they rebuild their components.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.components.FilterComponent;
import com.galvotor.config.Config;
import com.galvotor.options.Options;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterFragment extends BaseFragment {
    private FilterCallback mCallback;
    private List<FilterComponent> mFilterComponents;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        // Without a callback no components are built, so the buttons act on an empty list and
        // notify no one.
        if (mCallback != null) {
            setupFilterComponents(rootView, savedInstanceState);
        }
        else {
            mFilterComponents = new ArrayList<FilterComponent>();
        }

        View applyBtn = rootView.findViewById(R.id.apply_btn);

        applyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (FilterComponent filterComponent : mFilterComponents) {
                    filterComponent.save();
                }

                if (mCallback != null) {
                    mCallback.onApplyClick();
                }
            }
        });

        View clearBtn = rootView.findViewById(R.id.clear_btn);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (FilterComponent filterComponent : mFilterComponents) {
                    filterComponent.clear();
                }

                if (mCallback != null) {
                    mCallback.onClearClick();
                }
            }
        });

        return rootView;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is null until a component is added or onCreateView builds an empty one.
        if (mFilterComponents != null) {
            for (FilterComponent filterComponent : mFilterComponents) {
                filterComponent.saveState(outState);
            }
        }
    }

    public abstract void setupFilterComponents(View view, Bundle savedInstanceState);

    public void addComponent(FilterComponent filterComponent) {
        // Created lazily because setupFilterComponents adds components before any list exists.
        if (mFilterComponents == null) {
            mFilterComponents = new ArrayList<FilterComponent>();
        }

        mFilterComponents.add(filterComponent);
    }

    public Options getOptions() {
        // Subclasses cast this to their own options type, as EventFilterFragment does with
        // EventOptions.
        return mCallback.getOptions();
    }

    public FilterCallback getCallback() {
        return mCallback;
    }

    public FilterComponent getComponentByClass(Class<?> componentClass) {
        FilterComponent filterComponent = null;

        for (FilterComponent c : mFilterComponents) {
            // This is an exact class match, so a subclass of componentClass is not found; the
            // first match wins, and null is returned if none matches.
            if (c.getClass() == componentClass) {
                filterComponent = c;
                break;
            }
        }

        return filterComponent;
    }

    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity, and getConfig depends on this cast.
        return  (BaseActivity) getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public void setCallback(FilterCallback callback) {
        mCallback = callback;
    }

    public static interface FilterCallback {
        public Options getOptions();
        public void onApplyClick();
        public void onClearClick();
    }
}
