/*
 * Shows the list of necessity classes. The view, built in code, is a message TextView above a
 * ListView. A load starts as soon as the view exists and again on reAttach. The result is reduced
 * to the class names in server order and shown with the platform's one-line list item. The nested
 * Builder places the page in the container id held by NecessityConfiguration, under PAGE_TAG.
 */
package com.welbelia.NecessityModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.model.NecessityBean;
import com.welbelia.NecessityModule.model.NecessityServerInterface;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活必备的类别
 */
public class NecessityClassListFragment extends NecessityBaseFragment<ArrayList<NecessityBean>> {
    public static final String PAGE_TAG = NecessityClassListFragment.class.getSimpleName();

    private TextView mMessageTv;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mMessageTv = new TextView(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        layout.addView(mMessageTv);
        layout.addView(mListView);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(mMessageTv);
    }

    @Override
    protected HttpRequestable createRequest() {
        return new NecessityServerInterface.GetNecessityClassList();
    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // NecessityBean items rather than plain maps.
        return new TypeToken<ArrayList<NecessityBean>>() {
        }.getType();
    }

    @Override
    protected void showResult(ArrayList<NecessityBean> result) {
        List<String> names = new ArrayList<>();
        // A null reply leaves names empty, the same as an empty list.
        if (result != null) {
            for (NecessityBean bean : result) {
                names.add(bean.getName());
            }
        }
        // Clears any earlier error text; with no names it shows "-" instead, so a reply of []
        // gives "-" above an empty list.
        mMessageTv.setText(names.isEmpty() ? "-" : "");
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void reAttach() {
        load(mMessageTv);
    }

    public static class Builder extends FragmentBuilder<NecessityClassListFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        protected int getContainerResID() {
            // Read when the page is displayed, so the id most recently set by NecessityActivity or
            // init is used.
            return NecessityConfiguration.getInstance().getContainerResID();
        }

        @Override
        public NecessityClassListFragment create() {
            return new NecessityClassListFragment();
        }
    }
}
