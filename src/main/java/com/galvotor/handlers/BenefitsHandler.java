/*
 * Chain step that opens the benefits screen as a home screen when accounts can be added, and
 * otherwise advances at once. When it opens the screen, it does not advance the chain itself.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.BenefitsActivity;

public class BenefitsHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        if(getConfig().canAddAccount()) {
            Intent intent = new Intent(getActivity(), BenefitsActivity.class);
            intent.putExtra("is_home", true);

            getActivity().startActivity(intent);
        } else {
            onSuccess();
        }
    }

}
