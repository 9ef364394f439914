/*
 * Search detail page: a Builder puts a JSON string into the fragment's arguments, and on view
 * creation that JSON is decoded into a PageArg whose search id seeds a new SearchDetailPresenter.
 * The presenter is attached before the views are found and before updateSearchDetail is requested,
 * and it is detached in onDestroyView, so each view lifetime gets its own presenter. The Builder
 * is Parcelable and carries only the JSON string.
 */
package com.welbelia.MerchantModule.search.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.search.presenter.SearchDetailPresenter;
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragment;
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragmentBuilder;
import com.welbelia.MerchantModule.search.view.inter.SearchDetailView;
import com.google.gson.Gson;

public class SearchDetailFragment extends SearchBaseFragment implements SearchDetailView {

    /**
     * Returned by Builder.getPageTag; its value is the simple class name.
     */
    public static final String PAGE_TAG = SearchDetailFragment.class.getSimpleName();

    /*******************
     * dataAction
     ********/
    private SearchDetailPresenter mSearchDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Runs from onAttach, before any view exists, so nothing here may touch the view fields.
     */
    void dataAction() {
        initArgs();
    }

    /*******************
     * uiAction
     ********/
    ViewAnimator mViewAnimator;
    TextView     mFailTv;
    TextView     mEmptyTv;
    TextView     mTitleTv;
    ImageView    mIconIv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.search_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first so the toolbar is fetched and renewed before initViews sets its title.
        super.onViewCreated(view, savedInstanceState);

        PageArg pageArg = getPageArg();
        // With no ARG_JsonStr in the arguments, getString yields null, Gson returns null for null
        // input, and the presenter is built with a null search id.
        String actionSource = pageArg != null ? pageArg.mSearchId : null;
        mSearchDetailPresenter = new SearchDetailPresenter(actionSource);
        // Attached before updateSearchDetail so the presenter can call the show methods back on
        // this view.
        mSearchDetailPresenter.attachView(this);

        // Views are looked up before the update request, so a callback from the presenter finds
        // them set.
        uiAction();
        mSearchDetailPresenter.updateSearchDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated; a recreated view gets a fresh presenter.
        mSearchDetailPresenter.detachView(false);
    }


    void uiAction() {
        // getView returns the view from onCreateView, which exists here because this runs inside
        // onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View contentView) {
        mViewAnimator = (ViewAnimator) contentView.findViewById(R.id.viewAnimator_search_fragment_detail);
        mFailTv = (TextView) contentView.findViewById(R.id.failTv_search_fragment_detail);
        mEmptyTv = (TextView) contentView.findViewById(R.id.emptyTv_search_fragment_detail);

        mTitleTv = (TextView) contentView.findViewById(R.id.titleTv_search_fragment_detail);
        mIconIv = (ImageView) contentView.findViewById(R.id.iconIv_search_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            // Only a top-level fragment sets the title, matching the base class, which renews the
            // toolbar only in that case.
            if (getParentFragment() == null) {
                getToolBarManager().setTitle("Search Detail");
            }
        }
    }

    private PageArg getPageArg() {
        // Reads the arguments that Builder.create stored.
        return PageArg.getPageArg(getArguments());
    }

    private void initArgs() {

    }

    private void setOnInteractListener() {

    }


    /**
     * Presenter callbacks for loading, empty, failed and loaded states; their bodies are empty, so
     * these calls change nothing on screen.
     */
    @Override
    public void showLoadingSearchDetailUi() {
    }

    @Override
    public void showEmptySearchDetailUi() {

    }

    @Override
    public void showFailSearchDetailUi() {

    }

    @Override
    public void showSearchDetailUi() {

    }


    /**
     * Arg
     *****/
    public static class PageArg {

        /**
         * Static, so Gson skips it and only mSearchId is written.
         */
        private final static String ARG_JsonStr = "ARG_JsonStr";

        private String mSearchId;

        public PageArg(String searchId    ) {
            mSearchId = searchId;
        }

        public static PageArg getPageArg(Bundle bundle) {
            // Expects a non-null bundle, since getString is called on it directly.
            String jsonStr = bundle.getString(ARG_JsonStr);
            return (new Gson()).fromJson(jsonStr, PageArg.class);
        }

        public String getJsonStr() {
            return (new Gson()).toJson(this);
        }
    }

    /**
     * Builder
     *****/
    public static class Builder extends SearchBaseFragmentBuilder<SearchDetailFragment> implements Parcelable {

        private String mJsonStr;

        public Builder(Context context, String jsonStr) {
            super(context);
            this.mJsonStr = jsonStr;
        }

        protected Builder(Parcel in) {
            // Reads the single string in the same order writeToParcel writes it.
            mJsonStr = in.readString();
        }

        @Override
        public SearchDetailFragment create() {

            SearchDetailFragment pageFragment = new SearchDetailFragment();

            Bundle args = new Bundle();
            // Same key that PageArg.getPageArg reads, so the JSON reaches onViewCreated.
            args.putString(PageArg.ARG_JsonStr, mJsonStr);
            pageFragment.setArguments(args);

            return pageFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mJsonStr);
        }

        /**
         * Parcelable requires this CREATOR to rebuild Builders from a Parcel.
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
