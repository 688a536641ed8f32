package com.galvotor.messages;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.testing.AppTest;

import org.junit.Test;

@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class MeetingsTest extends AppTest {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        runStartedServices();
        System.out.println("HOME\n" + screenText(home));
        Fragment f = MessagesTest.open(home, "Meetings", "Meetings");
        Thread.sleep(500);
        waitFor("x", () -> true);
        System.out.println("MEETINGS " + f.getClass().getSimpleName() + "\n" + textOf(f.getView()));
        ListView list = ((com.galvotor.fragments.BaseListFragment) f).getListView();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity detail = followNextActivity();
        Thread.sleep(500);
        waitFor("x", () -> true);
        System.out.println("DETAIL " + detail.getClass().getSimpleName() + "\n" + screenText(detail));
        detail.findViewById(R.id.expander).performClick();
        waitFor("x", () -> true);
        for (Fragment d : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (d instanceof DialogFragment) {
                Dialog dlg = ((DialogFragment) d).getDialog();
                System.out.println("DIALOG " + d.getClass().getSimpleName() + "\n" + textOf(dlg.getWindow().getDecorView()));
                ListView al = (ListView) dlg.findViewById(R.id.action_list);
                al.performItemClick(al.getChildAt(0), 0, 0);
            }
        }
        Activity editor = followNextActivity();
        Thread.sleep(1000);
        waitFor("x", () -> true);
        Thread.sleep(1000);
        waitFor("x", () -> true);
        System.out.println("EDITOR " + editor.getClass().getSimpleName() + "\n" + screenText(editor));
    }
}
