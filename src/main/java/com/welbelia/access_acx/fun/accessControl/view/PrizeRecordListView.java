/*
 * Declares how a prize record list view is refreshed: the first load, an appended page with its
 * size, a reached-end state, a size-only update, and clearing.
 */
package com.welbelia.access_acx.fun.accessControl.view;

import com.welbelia.access_acx.fun.accessControl.model.bean.PrizeRecordBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

public interface PrizeRecordListView extends BaseView {
    void updateList(long size);

    void updateRv4LoadFirst(ArrayList<PrizeRecordBean> listData);

    void updateRv4More(long size, ArrayList<PrizeRecordBean> listData);

    void updateRv4ReachEnd();

    void clearRecord();
}
