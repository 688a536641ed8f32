package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvotor.R;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.viewhelpers.DrawerManager;

/**
 * Hosts one fragment for Router and the section "more" links. Extras: "fragment_class" (a fragment
 * class name) or else "action_type" (mapped by Action.getClassName), "fragment_args" (a Bundle,
 * may be absent) and "title".
 */
public class ZFragmentActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "ZFragmentActivity";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        Intent intent = getIntent();
        setDefaultTitle(intent.getStringExtra("title"));
        setContentView(R.layout.activity_zfragment);

        // On recreation the args and the fragment come back from the saved state.
        if (savedInstanceState == null) {
            // A missing fragment_args extra becomes an empty bundle, so args is never null.
            Bundle args = intent.getBundleExtra(FRAGMENT_ARGS);
            if (args == null) {
                args = new Bundle();
            }
            // Hosted fragments read these through getFragmentArgs(); list options keep their state
            // in them.
            setFragmentArgs(args);

            // fragment_class wins over action_type when both are given.
            String className = intent.getStringExtra("fragment_class");
            if (className == null) {
                className = Action.getClassName(intent.getStringExtra("action_type"));
            }

            // args goes both to setFragmentArgs and to the fragment as its arguments.
            Fragment fragment = Fragment.instantiate(this, className, args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }

        // After the args are set: the drawer keeps its state in them.
        DrawerManager.getInstance(this).setupDrawers();
    }
}
