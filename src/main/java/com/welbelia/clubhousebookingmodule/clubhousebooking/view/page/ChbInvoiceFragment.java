/*
 * Displays a receipt page from a URL inside a zoomable web view under the receipt title. Builder
 * stores the URL in the arguments; onCreateView inflates the rule layout and loads that URL at
 * once, and onViewCreated then sets the toolbar title and enables zoom. A tracking presenter is
 * created in onAttach(Activity) and detached in onDetach. The notice callback required by the view
 * interface does nothing here.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseNoticePresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.view.CaBaseWebview;

public class ChbInvoiceFragment extends ChbBaseFragment<ClubHouseFacilityNoticeView, ClubHouseNoticePresenter> implements ClubHouseFacilityNoticeView {
    public static final String PAGE_TAG = ChbInvoiceFragment.class.getSimpleName();
    /**
     * Argument key written by Builder.create and read in onCreateView.
     */
    public static final String INVOICE_URL = "invoice_url";

    private CaBaseWebview mWebView;

    private ClubhouseGAPresenter mClubhouseGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
        String palEstateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter(palEstateCode);
        // The tracker lives from attach to detach, across view recreations.
        mClubhouseGAPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //解绑View
        mClubhouseGAPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the rule page layout, which supplies the web view.
        View view = inflater.inflate(R.layout.chb_fragment_rule, container, false);
        mWebView = (CaBaseWebview) view.findViewById(R.id.webview_chb_fragment_rule);

        // The page starts loading before onViewCreated sets the title and enables zoom.
        mWebView.loadUrl(Uri.parse(getArguments().getString(INVOICE_URL)));
        return view;
    }

    @Override
    public ClubHouseNoticePresenter createPresenter() {
        return new ClubHouseNoticePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        // The toolbar manager may be absent, so the title is set only when it exists.
        if (getToolBarManager() != null) {
            getToolBarManager().init()
                    .setTitle(R.string.bookclub_check_receipt);
        }

        mWebView.setZoomable(true);
    }

    @Override
    public void updateNoticeDetail(ClubHouseBookingNoticeBean bean) {

    }

    /*
    * 传递数据
    * */
    private void initArgs() {}

    public static class Builder extends ChbFragmentBuilder<ChbInvoiceFragment> implements Parcelable {
        /**
         * The receipt URL travels both through the fragment arguments and through the parcel
         * written by writeToParcel.
         */
        private String url;

        public Builder(Context context, String url) {
            super(context);
            this.url=url;
        }

        @Override
        public ChbInvoiceFragment create() {
            ChbInvoiceFragment fragment = new ChbInvoiceFragment();

            Bundle args = new Bundle();
            args.putString(INVOICE_URL, url);
            fragment.setArguments(args);

            return fragment;
        }


        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        protected Builder(Parcel in) {
            // Reads the single string written by writeToParcel; both sides must keep the same
            // order if fields are added.
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // No file descriptors are in the parcel, so 0 is returned.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR; it rebuilds a Builder with its URL from a
         * parcel.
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
