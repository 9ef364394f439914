/*
 * Shows one necessity item in a single TextView: its name on the first line, then its detail text.
 * The Builder stores the item id in the fragment arguments, and createRequest reads it back to ask
 * the server for that item. The same TextView shows either the result or the load error. A load
 * runs when the view is created and again on reAttach.
 */
package com.welbelia.NecessityModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.model.NecessityBean;
import com.welbelia.NecessityModule.model.NecessityServerInterface;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.lang.reflect.Type;

/**
 * 一项生活必备的详情
 */
public class NecessityDetailFragment extends NecessityBaseFragment<NecessityBean> {
    public static final String PAGE_TAG = NecessityDetailFragment.class.getSimpleName();
    /**
     * Argument key for the item id; Builder.create writes it and createRequest reads it.
     */
    private static final String ARG_NecessityId = "ARG_NecessityId";

    private TextView mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTextView = new TextView(inflater.getContext());
        return mTextView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(mTextView);
    }

    @Override
    protected HttpRequestable createRequest() {
        // Requires the arguments set by Builder.create; a fragment given no arguments gets null
        // from getArguments here.
        return new NecessityServerInterface.GetNecessityDetail(getArguments().getLong(ARG_NecessityId));
    }

    @Override
    protected Type getResultType() {
        // The result is not generic, so the plain class is enough for Gson.
        return NecessityBean.class;
    }

    @Override
    protected void showResult(NecessityBean result) {
        // A null reply shows "-"; otherwise a name "Clinic" with detail "Open 24h" gives "Clinic"
        // and "Open 24h" on two lines.
        mTextView.setText(result == null ? "-" : result.getName() + "\n" + result.getDetailText());
    }

    @Override
    public void reAttach() {
        load(mTextView);
    }

    public static class Builder extends FragmentBuilder<NecessityDetailFragment> {
        private final long mNecessityId;

        public Builder(Context context, long necessityId) {
            super(context);
            mNecessityId = necessityId;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        protected int getContainerResID() {
            return NecessityConfiguration.getInstance().getContainerResID();
        }

        @Override
        public NecessityDetailFragment create() {
            NecessityDetailFragment fragment = new NecessityDetailFragment();
            Bundle args = new Bundle();
            args.putLong(ARG_NecessityId, mNecessityId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
