/*
 * Fragment page that inflates search_fragment_other, finds its animator, status texts, title and
 * icon, and sets a title on the shared toolbar when it is top-level. Its only argument is a JSON
 * string. Builder.create stores the string unparsed under PageArg's key. PageArg.getPageArg parses
 * it back into a PageArg with Gson, and getJsonStr turns a PageArg into such a string. The Builder
 * is Parcelable and carries only that string across a Parcel.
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
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragment;
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragmentBuilder;
import com.google.gson.Gson;

public class SearchOtherFragment extends SearchBaseFragment {
    public static final String PAGE_TAG = "SearchOtherFragment";

    //Arg **********************************************************************************************
    public static class PageArg {
        /**
         * Private, but Builder.create can still read it because both are nested in this class.
         */
        private static final String ARG_JsonStr = "ARG_JsonStr";

        public static PageArg getPageArg(Bundle args) {
            // A missing key gives null, and Gson's fromJson returns null for null input, so
            // callers must allow a null PageArg.
            String jsonStr = args.getString(ARG_JsonStr);

            // A new Gson is built on every call. JSON fields are matched to PageArg's fields by
            // name.
            PageArg pageArg = new Gson().fromJson(jsonStr, PageArg.class);

            return pageArg;
        }

        public String getJsonStr() {
            // Inverse of getPageArg: its result is the kind of string a Builder is meant to
            // receive, so that create can store it.
            return new Gson().toJson(this);
        }
    }

    private PageArg getPageArg() {
        // Assumes the arguments were set by Builder.create. Without them, getArguments is null and
        // the lookup fails.
        return PageArg.getPageArg(getArguments());
    }
// **************************************************************************************************
    ViewAnimator mViewAnimator;
    TextView     mFailTv;
    TextView     mEmptyTv;
    TextView     mTitleTv;
    ImageView    mIconIv;

// **************************************************************************************************
//ui action ******************************************************************************************
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so anything added to initArgs must not touch views.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_other, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArguments().getString("ARG_SearchId");
        // getView already returns the view from onCreateView at this point, which findViews needs
        // as its root.
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        // These are plain lookups rather than a ButterKnife binding, so onDestroyView has nothing
        // to unbind. A missing id leaves its field null, with no error until that field is used.
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_search_fragment_other);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_search_fragment_other);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_search_fragment_other);
        mTitleTv = (TextView) rootView.findViewById(R.id.titleTv_search_fragment_other);
        mIconIv = (ImageView) rootView.findViewById(R.id.iconIv_search_fragment_other);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        //P.S. Top Level (已經吃全部Child Fragment共用之Toolbar，故在此無須轉接狀況，且不顯示之)
        if (getToolBarManager() != null && getParentFragment() == null) getToolBarManager().setTitle("Other 頁面");
    }

    private void initArgs() {}

    private void setOnInteractListener() {}

// **************************************************************************************************

// **************************************************************************************************
    public static class Builder extends SearchBaseFragmentBuilder<SearchOtherFragment> implements Parcelable
    {
        public static final Creator<Builder> CREATOR = new Creator<Builder>()
        {
            @Override
            public Builder createFromParcel(Parcel in)
            {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };
        /**
         * Should be JSON that PageArg.getPageArg can parse, for example the output of getJsonStr.
         */
        private String mJsonStr;

        public Builder(Context context, String jsonStr) {
            super(context);
            mJsonStr = jsonStr;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public SearchOtherFragment create() {
            SearchOtherFragment fragment = new SearchOtherFragment();

            Bundle args = new Bundle();
            // Nothing is parsed here. Any malformed JSON only shows up when getPageArg reads it.
            args.putString(PageArg.ARG_JsonStr, mJsonStr);
            fragment.setArguments(args);

            return fragment;
        }

        protected Builder(Parcel in)
        {
            // Unlike the creator page's Builder, there is no null check, so this constructor needs
            // a real Parcel. The no-argument base constructor runs, so the builder holds no
            // Context.
            mJsonStr = in.readString();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the one field that the Parcel constructor reads back with readString.
            dest.writeString(mJsonStr);
        }
        @Override
        public int describeContents()
        {
            // The parcel holds no file descriptors, so the contents mask is 0.
            return 0;
        }
    }
}
