/*
 * Shows a tip page with a title and an HTML body, rendered in a WebView. The nested Builder puts
 * the title and HTML into the fragment's arguments bundle. On attach the fragment copies the HTML
 * out of those arguments. Once its view exists, it finds the WebView, sets the title on the
 * toolbar and loads the HTML. The arguments must therefore be present before attach, and
 * Builder.create() sets them.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;

public class HoaTipFragment extends HoaBaseFragment {

    // >> for fragment page tag [req]:
    public static final String PAGE_TAG = HoaTipFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create() and read back by initArgs() and initViews().
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CONTENT = "ARG_CONTENT";

    private WebView mTipWebView;
    /**
     * HTML body copied from the arguments at attach time and held until initViews() passes it to
     * the WebView.
     */
    private String mTipContentString;

    // >>> overridden methods of BaseFragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_creator_tip_fragment, container, false);
    }

    // >>> overridden methods of HoaBaseFragment
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach, before any view exists, so only argument reading happens here; view work
        // waits for onViewCreated.
        dataAction();
    }

    // >>> data construction comments for this page status
    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        // Requires arguments set before attach, as Builder.create() does; without them
        // getArguments() returns null.
        mTipContentString = this.getArguments().getString(ARG_CONTENT);
    }

    private void reqDatas() {

    }

    // >>> UI action comments for this page status
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() returns the root inflated in onCreateView, which is set by the time
        // onViewCreated runs.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mTipWebView = view.findViewById(R.id.tip_wv_hoa_fragment_tip);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        String title = this.getArguments().getString(ARG_TITLE);
        mToolBarManager.setTitle(title);
        // Loads the string itself as text/html in UTF-8, with no base URL for resolving relative
        // links.
        mTipWebView.loadDataWithBaseURL(null, mTipContentString, "text/html", "utf-8", null);
    }

    private void setOnInteractListener() {

    }

    // >>> others
    public void showEmptyUI() {

    }

    public void updateSpeUI1() {

    }


    /**
     * Holds a title and HTML so a fragment can be built later; being Parcelable, the builder
     * itself can be stored in a Bundle or Intent.
     */
    public static class Builder extends HoaFragmentBuilder<HoaTipFragment> implements Parcelable {
        private String mTipContent;
        private String mTitle;

        public Builder(Context ctx, String title, String content) {
            super(ctx);
            mTitle = title;
            mTipContent = content;
        }

        @Override
        public HoaTipFragment create() {
            HoaTipFragment fragment = new HoaTipFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_CONTENT, mTipContent);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The content is written first, then the title; the Parcel constructor must read them
            // back in this same order.
            dest.writeString(mTipContent);
            dest.writeString(mTitle);
        }

        protected Builder(Parcel in) {
            mTipContent = in.readString();
            mTitle = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                // Rebuilds through the Parcel constructor, which restores the two strings but
                // receives no Context.
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
