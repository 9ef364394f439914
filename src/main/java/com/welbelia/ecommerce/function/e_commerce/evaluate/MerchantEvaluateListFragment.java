/*
 * Shows a paged list of evaluations for a shop or a product. Builder puts the count, target type,
 * id and source into the arguments. onViewCreated sets the title and the list adapter, builds a
 * GetEvaluateList fixed to the current time, and loads page 1. Scrolling to the bottom advances
 * the requester's page and calls load() again. The mIsLoading and mIsEnd flags stop duplicate or
 * useless requests. Each reply is appended to the adapter, and the empty-text view is shown only
 * while the adapter holds nothing.
 */
package com.welbelia.ecommerce.function.e_commerce.evaluate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 评价列表（商品或商户，GetEvaluateList，分页）：用户、评分、内容与时间
 */
public class MerchantEvaluateListFragment extends ECommerceBaseFragment {

    public static final String PAGE_TAG = MerchantEvaluateListFragment.class.getSimpleName();
    /**
     * Argument keys that Builder.create() writes and onViewCreated() reads back.
     */
    private static final String ARG_FeedbackNum = "ARG_FeedbackNum";
    private static final String ARG_Type = "ARG_Type";
    private static final String ARG_Id = "ARG_Id";
    /**
     * Sent as the page size, and also used to detect the end: a page shorter than this means there
     * is nothing more.
     */
    private static final int PAGE_SIZE = 20;

    private ArrayAdapter<EvaluateBean> mAdapter;
    private TextView mEmptyTv;
    private GetEvaluateList mRequester;
    private Subscription mSubscription;
    private boolean mIsLoading;
    private boolean mIsEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_favorite_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is formatted with the evaluation count passed to Builder.
        mECommerceToolBarManager.setTitle(getString(R.string.ec_title_evaluate, getArguments().getInt(ARG_FeedbackNum)));
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ec_fragment_favorite_list);
        mEmptyTv.setText(R.string.ec_text_no_evaluate);
        ListView listView = (ListView) view.findViewById(R.id.favoriteLv_ec_fragment_favorite_list);
        mAdapter = new ArrayAdapter<EvaluateBean>(getActivity(), R.layout.ec_item_evaluate) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one, and otherwise inflates a
                // new row.
                View item = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.ec_item_evaluate, parent, false);
                EvaluateBean evaluate = getItem(position);
                ((TextView) item.findViewById(R.id.userTv_ec_item_evaluate)).setText(evaluate.UserName);
                ((TextView) item.findViewById(R.id.contentTv_ec_item_evaluate)).setText(evaluate.Content);
                ((TextView) item.findViewById(R.id.timeTv_ec_item_evaluate)).setText(evaluate.CreateTime);
                ((RatingBar) item.findViewById(R.id.scoreRb_ec_item_evaluate)).setRating(evaluate.Score);
                return item;
            }
        };
        listView.setAdapter(mAdapter);
        // The listener is set before mRequester exists. It only uses mRequester once the list has
        // items, and that first happens after the load() below returns data.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly. mIsLoading blocks a second request while one is in
                // flight, and totalItemCount > 0 keeps it from firing on the empty list before
                // page 1 arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mIsLoading && !mIsEnd) {
                    // The page must advance before load(), so the request asks for the next page.
                    // For example, page 1 becomes 2.
                    mRequester.makePagePlus();
                    load();
                }
            }
        });
        // The time is taken once, so every page of this list sends the same CurrentServerTime.
        mRequester = new GetEvaluateList(getArguments().getInt(ARG_Type), getArguments().getLong(ARG_Id), DateTime.now().toString());
        load();
    }

    private void load() {
        // Set before the request starts. Both callbacks clear it.
        mIsLoading = true;
        // Only the latest subscription is kept, so onDestroyView can cancel it.
        mSubscription = new ModelSource<ArrayList<EvaluateBean>>(getActivity(), ECommerce.getConfiguration().getMerchantServerOption(), mRequester,
                new Func1<String, ArrayList<EvaluateBean>>() {
                    @Override
                    public ArrayList<EvaluateBean> call(String json) {
                        ArrayList<EvaluateBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<EvaluateBean>>() {
                        }.getType());
                        // A null parse result (for example, JSON null) becomes an empty list, so
                        // the success callback never sees null.
                        return list == null ? new ArrayList<EvaluateBean>() : list;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<EvaluateBean>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .subscribe(new Action1<ArrayList<EvaluateBean>>() {
                    @Override
                    public void call(ArrayList<EvaluateBean> evaluates) {
                        mIsLoading = false;
                        // For example, 20 items means more may follow, while 7 or 0 ends the
                        // paging.
                        mIsEnd = evaluates.size() < PAGE_SIZE;
                        mAdapter.addAll(evaluates);
                        // Checks the whole adapter, not this page, so an empty later page leaves
                        // earlier items showing.
                        mEmptyTv.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mIsLoading = false;
                        // After a failure, scrolling no longer triggers loads for this view.
                        mIsEnd = true;
                        mEmptyTv.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending request so its callbacks do not touch views that were torn down.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 一条评价
     */
    static class EvaluateBean {
        /**
         * Gson fills the fields by name from the reply. Score becomes the RatingBar value, and
         * CreateTime is shown as received.
         */
        String UserName;
        float Score;
        String Content;
        String CreateTime;
    }

    static class GetEvaluateList extends MutiPageRequester {
        private final int mType;
        private final long mId;

        GetEvaluateList(int type, long id, String dtNow) {
            // Paging starts at page 1 with the given time. getPage() and dtNow come from
            // MutiPageRequester.
            super(1, dtNow);
            mType = type;
            mId = id;
        }

        @Override
        public String getMethodName() {
            return "GetEvaluateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Page is read at call time, so each load() after makePagePlus() sends the current
            // page.
            return new RequestArg[]{
                    new RequestArg("Type", mType),
                    new RequestArg("Id", mId),
                    new RequestArg("Page", getPage()),
                    new RequestArg("PageSize", PAGE_SIZE),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId())
            };
        }

        @Override
        public String getTypeTag() {
            // The type tag is the same as the method name.
            return getMethodName();
        }
    }

    /**
     * Builds the fragment with its arguments. The fragment reads these arguments in onViewCreated,
     * so it should be created through this builder.
     */
    public static class Builder extends ECommerceFragmentBuilder<MerchantEvaluateListFragment> {
        private final int mFeedbackNum;
        private final int mType;
        private final long mId;
        private final String mParentFragmentType;

        /**
         * @param feedbackNum        评价的数目（标题）
         * @param type               评价的对象：1 商户，2 商品
         * @param id                 商户或商品 Id
         * @param parentFragmentType 从哪个页面打开（统计用）
         */
        public Builder(Context context, int feedbackNum, int type, long id, String parentFragmentType) {
            super(context);
            mFeedbackNum = feedbackNum;
            mType = type;
            mId = id;
            mParentFragmentType = parentFragmentType;
        }

        @Override
        public MerchantEvaluateListFragment create() {
            MerchantEvaluateListFragment fragment = new MerchantEvaluateListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_FeedbackNum, mFeedbackNum);
            args.putInt(ARG_Type, mType);
            args.putLong(ARG_Id, mId);
            // The parent page type goes under the action-source key used by the base fragment
            // classes.
            args.putString(ARG_ActionSource, mParentFragmentType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
