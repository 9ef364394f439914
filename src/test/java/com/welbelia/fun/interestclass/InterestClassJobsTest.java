package com.welbelia.fun.interestclass;

import static com.welbelia.fun.handover.HandoverJobsTest.dump;
import static com.welbelia.fun.handover.HandoverJobsTest.findText;
import static com.welbelia.fun.handover.HandoverJobsTest.tapText;
import static com.welbelia.fun.handover.HandoverJobsTest.tapTile;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.basic.fun.main.view.base.MainActivity;

import org.junit.Test;

/**
 * The interest class jobs (IC01-IC06) through the app's own code, against the backend stand-in
 * (seed user demo / demo1234).
 */
public class InterestClassJobsTest extends JobTest {

    /** Starts the activity that the app started last (draining the others). */
    private Activity next() throws Exception {
        Thread.sleep(2500);
        idle();
        Intent last = null;
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            System.out.println("STARTED " + i);
            if (i.getComponent() != null && i.getComponent().getClassName().contains("interestclass")) {
                last = i;
            }
        }
        Activity a = launch((Class<Activity>) Class.forName(last.getComponent().getClassName()), last);
        Thread.sleep(2500);
        idle();
        dump(a.getWindow().getDecorView(), "");
        return a;
    }

    @Test
    public void ic01_explore() throws Exception {
        MainActivity main = logInToMain();
        tapTile(main, main.getString(com.welbelia.countrygarden.altissimo.R.string.chb_interest_class));
        Activity a = next();
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.list_rv_courseclass_fragment_list);
        System.out.println("RV " + rv.getAdapter() + " " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " h=" + rv.getHeight() + " lm=" + rv.getLayoutManager());
        tapText(a, "Art and music");
        Activity b = next();
        tapText(b, "Watercolour painting");
        Activity c = next();
        android.view.View reg = c.findViewById(R.id.register_btn_course_fragment_detail);
        reg.performClick();
        Activity d = next();
    }
}
