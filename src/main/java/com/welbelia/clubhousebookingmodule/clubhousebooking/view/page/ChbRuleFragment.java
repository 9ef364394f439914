/*
 * Fragment that shows the facility booking notice as HTML in a web view. onViewCreated sets the
 * toolbar title and asks ClubHouseNoticePresenter for the user-specific notice, and
 * updateNoticeDetail loads the returned remark into the web view. The nested Builder creates the
 * fragment with an empty argument bundle and carries no state of its own, so parcelling it writes
 * and reads nothing.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseNoticePresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * 设施预订须知（HTML）
 */
public class ChbRuleFragment extends ChbBaseFragment<ClubHouseFacilityNoticeView, ClubHouseNoticePresenter> implements ClubHouseFacilityNoticeView {
    /**
     * Tag under which the builder registers this page, taken from the class's simple name.
     */
    public static final String PAGE_TAG = ChbRuleFragment.class.getSimpleName();

    private CaBaseWebview mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chb_fragment_rule, container, false);
        // The web view is kept for updateNoticeDetail, which runs only after a request started in
        // onViewCreated.
        mWebView = (CaBaseWebview) view.findViewById(R.id.webview_chb_fragment_rule);
        return view;
    }

    @Override
    public ClubHouseNoticePresenter createPresenter() {
        return new ClubHouseNoticePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar manager can be null, in which case the title is simply not set.
        if (getToolBarManager() != null) {
            getToolBarManager().init()
                    .setTitle(R.string.chb_clubhouse_booking);
        }
        // The no-argument overload loads the user's booking notice; with no user, the view gets
        // the identity-invalidation UI instead.
        presenter.GetFacilityRemark();
    }

    @Override
    public void updateNoticeDetail(ClubHouseBookingNoticeBean noticeBean) {
        // The remark string is loaded as HTML content, not as a URL.
        mWebView.loadHtmlContent(noticeBean.getRemark());
    }

    /**
     * Builds this page for the module's fragment navigation; it is Parcelable but holds no fields.
     */
    public static class Builder extends ChbFragmentBuilder<ChbRuleFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChbRuleFragment create() {
            ChbRuleFragment fragment = new ChbRuleFragment();
            // An empty bundle is set so the fragment always has non-null arguments.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Nothing is read because writeToParcel writes nothing.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Standard Parcelable creator that rebuilds a Builder through the parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
