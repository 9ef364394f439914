/*
 * Base fragment for pages hosted by MainActivity. It checks the host on attach, stores it together
 * with its support fragment manager, and sends tracking events through that host. Subclasses
 * override the no-op hooks for offline notice and back handling.
 */
package com.welbelia.basic.fun.main.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.basic.pub.view.base.AppBaseViewFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class MainBaseFragment extends AppBaseViewFragment implements GoogleAnalyticsView {




    /**
     * Set only in onAttach; stays null until the fragment is attached to a MainActivity.
     */
    protected MainActivity mActivity;

    public static final String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "启动该页的fragment所处的activity必须是继承fragmentActivity";


    public MainBaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MainActivity makes attach throw a RuntimeException that carries the
        // constant's message, so this fragment cannot run elsewhere.
        if (activity instanceof MainActivity) {
            mActivity = (MainActivity) activity;
        } else
            throw new RuntimeException(WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);

        // Stores the host's support fragment manager in the inherited field for subclasses to use.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 用户下线通知，默认不处理
     */
    public void showUserOffLineView(String pWarnMessage) {

    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // Forwards the event unchanged to the host activity, so it must only be called after
        // onAttach has set mActivity.
        mActivity.sendTracker( category,  action,  label,  value);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every call; subclasses that need to act on back press override this.
        return false;
    }


}
