/*
 * Lets the user type a work order code and opens the detail page for it through mContainerView and
 * startPage. There is no presenter: createPresenter returns null and all the behavior lives in the
 * query button's click listener. The nested Builder carries no arguments, so its Parcel
 * constructor and writeToParcel read and write nothing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 按工单编号查找执修待办预约记录：输入编号后打开它的详情
 */
public class MalfunctionToDoBookQueryFragment extends MalfunctionToDoBookBaseFragment<BaseView, BasePresenter<BaseView>> {
    public static final String PAGE_TAG = MalfunctionToDoBookQueryFragment.class.getSimpleName();

    EditText mCodeEt;

    @Override
    public BasePresenter<BaseView> createPresenter() {
        // The page only checks input and navigates, so code added here can't call methods on
        // presenter, which stays null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_query, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the list page, the title is set whenever a toolbar manager exists, without
        // checking for a parent fragment.
        if (mToolBarManager != null) {
            mToolBarManager.setTitle(R.string.malfunction_to_do_book_title_query);
        }
        mCodeEt = (EditText) view.findViewById(R.id.codeEt_malfunction_to_do_book_fragment_query);
        view.findViewById(R.id.queryBtn_malfunction_to_do_book_fragment_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and a code typed as " A123 "
                // is passed on as "A123".
                String code = mCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    // On empty input the hint string is shown as the message and no page is
                    // opened.
                    showInfo(R.string.malfunction_to_do_book_hint_work_order_code);
                    return;
                }
                // The code is passed on without any check that such a work order exists.
                startPage(mContainerView.showMalfunctionToDoBookDetailPage(getActivity(), MalfunctionToDoBookQueryFragment.this, code));
            }
        });
    }

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookQueryFragment> {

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
        public MalfunctionToDoBookQueryFragment create() {
            return new MalfunctionToDoBookQueryFragment();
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
