/*
 * Binds the seven view fields of one list-row holder to views in the inflated row, and clears them
 * on unbind. The holder's constructor calls ButterKnife.bind with its item view, and that call
 * lands here. Four fields are cast to their TextView or ImageView types, while mDividingLine,
 * mDelete and mAddressCv stay plain Views.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class MyPropertyMultiListFragment$MyPropertyVh$$ViewBinder<T extends MyPropertyMultiListFragment.MyPropertyVh> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing rather than leaving a field null, so every row
     * layout used with this holder must contain all seven ids.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_myproperty_item_list, "field 'mAddressTv'");
        target.mAddressTv = finder.castView(view, R.id.address_myproperty_item_list, "field 'mAddressTv'");
        view = finder.findRequiredView(source, R.id.iconIv_myproperty_item_list, "field 'mIv'");
        target.mIv = finder.castView(view, R.id.iconIv_myproperty_item_list, "field 'mIv'");
        view = finder.findRequiredView(source, R.id.estateTv_myproperty_item_list, "field 'mEstateTv'");
        target.mEstateTv = finder.castView(view, R.id.estateTv_myproperty_item_list, "field 'mEstateTv'");
        view = finder.findRequiredView(source, R.id.userAccountTv_myproperty_item_list, "field 'mUserAccountTv'");
        target.mUserAccountTv = finder.castView(view, R.id.userAccountTv_myproperty_item_list, "field 'mUserAccountTv'");
        view = finder.findRequiredView(source, R.id.dividingLine_myproperty_item_list, "field 'mDividingLine'");
        target.mDividingLine = view;
        view = finder.findRequiredView(source, R.id.deleteTv_myproperty_item_list, "field 'mDelete'");
        target.mDelete = view;
        view = finder.findRequiredView(source, R.id.addressCv_myproperty_item_list, "field 'mAddressCv'");
        target.mAddressCv = view;
    }

    /**
     * Undoes bind field by field, so the holder keeps no references to its row views.
     */
    @Override public void unbind(T target) {
        target.mAddressTv = null;
        target.mIv = null;
        target.mEstateTv = null;
        target.mUserAccountTv = null;
        target.mDividingLine = null;
        target.mDelete = null;
        target.mAddressCv = null;
    }
}
