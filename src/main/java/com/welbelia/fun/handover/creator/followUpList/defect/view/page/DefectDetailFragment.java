/*
 * Owner entry point to the staff defect detail page. The fragment adds nothing of its own, and its
 * Builder fixes the staff constructor's extra arguments to "-1", false and 0, so only the defect
 * id varies.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.page;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectDetailClerkFragment;

/**
 * 业主查看一张修繕單（事项、PDF、备注）：与职员的详情是同一页面，以业主的角色打开
 */
public class DefectDetailFragment extends DefectDetailClerkFragment {

    public static class Builder extends DefectDetailClerkFragment.Builder {

        /**
         * @param defectId 修繕單 id
         */
        public Builder(Context context, String defectId) {
            super(context, defectId, "-1", false, 0);
        }

        protected Builder(Parcel in) {
            super(in);
        }

        /**
         * Restores a parcelled Builder as this subclass, not as the staff Builder, keeping the
         * owner type across state saving.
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
