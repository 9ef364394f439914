/*
 * Hosts the necessity class list in a FrameLayout built in code. It stores that frame's id in the
 * shared configuration, so every page builder places its fragment there. Back on the last page
 * closes the activity instead of leaving an empty frame.
 */
package com.welbelia.NecessityModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;

/**
 * 以独立页面显示生活必备（类别列表）
 */
public class NecessityActivity extends FragmentActivity {

    public static void display(Context context) {
        Intent intent = new Intent(context, NecessityActivity.class);
        // A context that is not an activity, such as the application, cannot start an activity
        // without the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.contentlayout_necessity);
        setContentView(container);
        NecessityConfiguration.getInstance().setContainerResID(R.id.contentlayout_necessity);
        // Only on first creation; after recreation the fragment manager restores the pages itself,
        // and adding again would stack a second list.
        if (savedInstanceState == null) {
            new NecessityClassListFragment.Builder(this).display();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry or fewer, popping would leave the container empty, so the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
