/*
 * Shows one booking record, found by the work order code in the fragment arguments, and opens its
 * state history from a button. The builder puts the code into the arguments and also writes it to
 * a Parcel so the host can recreate the builder; createPresenter reads the code back.
 * onViewCreated runs the base setup, sets the title, binds the views and starts loading. The
 * presenter then switches a ViewAnimator between its loading, detail and failure children, and
 * tapping the failure text retries.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.utils.resource.SysRes;

/**
 * 一条执修待办预约记录（按工单编号）；按钮打开它的状态记录
 */
public class MalfunctionToDoBookDetailFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookDetailView, MalfunctionToDoBookDetailPresenter>
        implements MalfunctionToDoBookDetailView {
    /**
     * Simple class name, returned by the builder as the page tag.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookDetailFragment.class.getSimpleName();
    private static final String ARG_WorkOrderCode = "ARG_WorkOrderCode";

    /**
     * Child indexes of the layout's ViewAnimator; they must match the order of its children.
     */
    private static final int CHILD_LOADING = 0;
    private static final int CHILD_DETAIL = 1;
    private static final int CHILD_FAIL = 2;

    ViewAnimator mViewAnimator;
    TextView mCodeTv;
    TextView mUnitTv;
    TextView mTimeTv;
    TextView mStateTv;
    TextView mRemarkTv;
    TextView mDelayTv;

    @Override
    public MalfunctionToDoBookDetailPresenter createPresenter() {
        // Reads the code that Builder.create stored under ARG_WorkOrderCode.
        return new MalfunctionToDoBookDetailPresenter(getArguments().getString(ARG_WorkOrderCode));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call comes first, so mToolBarManager is filled and a top-level page's bar is
        // renewed before the title is set.
        super.onViewCreated(view, savedInstanceState);
        if (mToolBarManager != null) {
            mToolBarManager.setTitle(R.string.malfunction_to_do_book_title_detail);
        }
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment_detail);
        mCodeTv = (TextView) view.findViewById(R.id.codeTv_malfunction_to_do_book_fragment_detail);
        mUnitTv = (TextView) view.findViewById(R.id.unitTv_malfunction_to_do_book_fragment_detail);
        mTimeTv = (TextView) view.findViewById(R.id.timeTv_malfunction_to_do_book_fragment_detail);
        mStateTv = (TextView) view.findViewById(R.id.stateTv_malfunction_to_do_book_fragment_detail);
        mRemarkTv = (TextView) view.findViewById(R.id.remarkTv_malfunction_to_do_book_fragment_detail);
        mDelayTv = (TextView) view.findViewById(R.id.delayTv_malfunction_to_do_book_fragment_detail);
        view.findViewById(R.id.failTv_malfunction_to_do_book_fragment_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure text retries the load; the presenter cancels any request
                // still running.
                presenter.updateDetail();
            }
        });
        view.findViewById(R.id.stateListBtn_malfunction_to_do_book_fragment_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record from the last successful load supplies the three values the state
                // list page needs, passed in the order the container method takes them.
                MalfunctionToDoBookBean bean = presenter.getBean();
                // startPage ignores the opened page's result.
                startPage(mContainerView.showMalfunctionToDoBookStateListPage(getActivity(), MalfunctionToDoBookDetailFragment.this,
                        bean.getCallMalfunctionDelayBack(), bean.getSTaskId(), bean.getState()));
            }
        });
        // Starts the first load only after every view is bound, since the presenter's callbacks
        // write to them.
        presenter.updateDetail();
    }

    @Override
    public void showLoadingDetailUi() {
        mViewAnimator.setDisplayedChild(CHILD_LOADING);
    }

    @Override
    public void showFailDetailUi() {
        mViewAnimator.setDisplayedChild(CHILD_FAIL);
    }

    @Override
    public void showDetailUi(MalfunctionToDoBookBean bean) {
        mViewAnimator.setDisplayedChild(CHILD_DETAIL);
        // Each line fills a string resource template with one bean value; the unit and time lines
        // use the bean's joining getters.
        mCodeTv.setText(getString(R.string.malfunction_to_do_book_text_work_order_code, bean.getWorkOrderCode()));
        mUnitTv.setText(getString(R.string.malfunction_to_do_book_text_unit, bean.getUnitName()));
        mTimeTv.setText(getString(R.string.malfunction_to_do_book_text_book_time, bean.getBookTime()));
        mStateTv.setText(getString(R.string.malfunction_to_do_book_text_state, bean.getStateName()));
        // Each optional line is hidden when its value is null or empty, but its text is set either
        // way.
        SysRes.setVisibleOrGone(mRemarkTv, !TextUtils.isEmpty(bean.getRemark()));
        mRemarkTv.setText(getString(R.string.malfunction_to_do_book_text_remark, bean.getRemark()));
        SysRes.setVisibleOrGone(mDelayTv, !TextUtils.isEmpty(bean.getCallMalfunctionDelayBack()));
        mDelayTv.setText(getString(R.string.malfunction_to_do_book_text_call_delay_back, bean.getCallMalfunctionDelayBack()));
    }

    /**
     * Carries only the work order code. It travels in a Parcel to the host and builds the fragment
     * with that code as its argument.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookDetailFragment> {
        private String mWorkOrderCode;

        public Builder(Context context, String workOrderCode) {
            super(context);
            mWorkOrderCode = workOrderCode;
        }

        /**
         * Rebuilds through the base's no-context constructor and reads the fields in the order
         * writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            mWorkOrderCode = in.readString();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public MalfunctionToDoBookDetailFragment create() {
            MalfunctionToDoBookDetailFragment fragment = new MalfunctionToDoBookDetailFragment();
            Bundle b = new Bundle();
            b.putString(ARG_WorkOrderCode, mWorkOrderCode);
            // The code goes through the arguments rather than a field, so the fragment's own
            // createPresenter can read it.
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mWorkOrderCode);
        }

        /**
         * Required by Parcelable so the host can restore the builder from a Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
