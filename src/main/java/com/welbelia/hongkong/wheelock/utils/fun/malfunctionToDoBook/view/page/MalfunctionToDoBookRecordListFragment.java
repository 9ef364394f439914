/*
 * Hosts the all-states list as a child fragment and puts a search button in the toolbar that opens
 * the query page. The toolbar's save action is reused for that button: showSave shows it with the
 * search icon, and clickSave opens the query page through its Builder's display. No presenter is
 * created; this page only arranges the toolbar and the child.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 我的执修待办预约记录：全部状态的分页列表（子页面 MalfunctionToDoBookMultiListFragment），
 * 标题栏右边的按钮打开按工单编号查找的页面
 */
public class MalfunctionToDoBookRecordListFragment extends MalfunctionToDoBookBaseFragment<BaseView, BasePresenter<BaseView>> {
    public static final String PAGE_TAG = MalfunctionToDoBookRecordListFragment.class.getSimpleName();

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mToolBarManager != null) {
            mToolBarManager.setTitle(R.string.malfunction_to_do_book_title_record_list)
                    .setRightImg(android.R.drawable.ic_menu_search)
                    .showSave(true)
                    .clickSave(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MalfunctionToDoBookQueryFragment.Builder(getActivity()).display();
                        }
                    });
        }
        // The lookup uses the tag the list's Builder returns from getPageTag. Skipping the add
        // keeps a single list when the child fragment manager has already restored one after the
        // view is rebuilt.
        if (getChildFragmentManager().findFragmentByTag(MalfunctionToDoBookMultiListFragment.PAGE_TAG) == null) {
            ViewGroup listContainer = (ViewGroup) view.findViewById(R.id.container_fl_malfunction_to_do_book_fragment_record_list);
            // A null state lists records of every state. Because the child has this page as its
            // parent, it leaves the toolbar title to this page.
            new MalfunctionToDoBookMultiListFragment.Builder(getActivity(), null).add2View(listContainer, getChildFragmentManager());
        }
    }

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookRecordListFragment> {

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public MalfunctionToDoBookRecordListFragment create() {
            return new MalfunctionToDoBookRecordListFragment();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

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
