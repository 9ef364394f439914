/*
 * Pager adapter for the follow-up guidance images. It adds no behaviour and passes the
 * FragmentManager straight to the creator guidance adapter it extends.
 */
package com.welbelia.fun.handover.creator.followUpList.view.adapter;

import android.support.v4.app.FragmentManager;

import com.welbelia.fun.handover.creator.defectceator.view.adapter.HandoverCreatorImageViewPageGuidanceAdapter;

/**
 * 执修说明的图片页，与新增事项的说明图片相同
 */
public class FulImageViewPageGuidanceAdapter extends HandoverCreatorImageViewPageGuidanceAdapter {

    public FulImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }
}
