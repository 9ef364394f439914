package com.welbelia.fun.handover.creator.followUpList.defectState.view.page;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 业主的执修清单：按状态分页的缺陷列表，与职员的是同一页面，以业主的角色打开
 */
public class DefectStateListFragment extends com.welbelia.fun.handover.staff.followUpList.defectState.view.page.DefectStateListFragment {

    /**
     * 业主的角色
     */
    private static final String ROLE_OWNER = "-1";

    public static class Builder extends com.welbelia.fun.handover.staff.followUpList.defectState.view.page.DefectStateListFragment.Builder {

        /**
         * Context 由所在的 Activity 在显示前设置
         */
        public Builder() {
            super(null, ROLE_OWNER);
        }

        public Builder(Context context) {
            super(context, ROLE_OWNER);
        }

        protected Builder(Parcel in) {
            super(in);
        }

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
