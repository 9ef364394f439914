/*
 * Owner entry point to the staff defect matter list. The fragment adds nothing, and its Builder
 * fixes the staff constructor's first argument to "-1", so only the defect id varies.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.page;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectDetailMatterListFragment;

/**
 * 业主查看一张修繕單的事项列表：与职员的是同一页面，以业主的角色打开
 */
public class DefectDetailListFragment extends DefectDetailMatterListFragment {

    public static class Builder extends DefectDetailMatterListFragment.Builder {

        /**
         * @param defectId 修繕單 id
         */
        public Builder(Context context, String defectId) {
            super(context, "-1", defectId);
        }

        protected Builder(Parcel in) {
            super(in);
        }

        /**
         * Restores a parcelled Builder as this subclass, not the staff Builder, so the owner type
         * survives state saving.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
