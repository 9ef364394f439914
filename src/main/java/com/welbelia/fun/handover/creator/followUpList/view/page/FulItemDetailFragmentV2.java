/*
 * Owner-side variant of the staff follow-up item detail page; it adds nothing to the fragment
 * itself. Its Builder fixes the role to the owner value and passes null, the item's place id and
 * its malfunction image id to the staff Builder. Parcelling is left entirely to the parent
 * Builder.
 */
package com.welbelia.fun.handover.creator.followUpList.view.page;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;

/**
 * 业主查看执修清单的一个事项：与职员的事项详情是同一页面，以业主的角色打开
 */
public class FulItemDetailFragmentV2 extends com.welbelia.fun.handover.staff.followUpList.view.page.FulItemDetailFragmentV2 {

    public static class Builder extends com.welbelia.fun.handover.staff.followUpList.view.page.FulItemDetailFragmentV2.Builder {

        /**
         * @param fulItem 事项（以其位置与事项 id 打开）
         */
        public Builder(Context context, FulItem fulItem) {
            // fulItem must be non-null, because both ids are read from it right here in the
            // constructor.
            super(context, "-1", null, fulItem.getMatterPlaceId(), fulItem.getMalfunctionImageId());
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
