/*
 * Shows the current user's expired vouchers as a list inside VoucherActivity. It supplies the base
 * list fragment with an adapter, a server option, a multi-page requester and a JSON parser. Each
 * page of JSON is parsed into VoucherBean items, and the adapter draws them greyed out with an
 * expired label. Builder creates the fragment and supplies PAGE_TAG for the VoucherFragmentBuilder
 * display path. The toolbar title is set through the hosting VoucherActivity, so the fragment has
 * to be attached to that activity.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.ResponeDataBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

//过期代金券
public class ExpiredVoucherFragment extends BaseMutipagePtrListFragment<VoucherBean> {

    public static final String PAGE_TAG = ExpiredVoucherFragment.class.getSimpleName();
    /**
     * Holds the most recent parsed response, and it is replaced on every call to
     * getDataFromString.
     */
    private ResponeDataBean<ArrayList<VoucherBean>> mArrayListResponeDataBean;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();

    }

    private void uiAction() {

        initUI();
    }

    /**
     * mContext is cast to VoucherActivity, so hosting this fragment in any other activity throws
     * ClassCastException here.
     */
    private void initUI() {
        ((VoucherActivity) mContext).getToolBarManager().init().setTitle(R.string.overdue_voucher);
    }

    @Override
    protected ArrayAdapter<VoucherBean> setListAdapter() {

        getListView().setDivider(null);

        return new SimpleArrayAdapter<VoucherBean>(mContext, R.layout.item_ec_voucher) {
            @Override
            protected void convert(ViewHolder viewHolder, VoucherBean item, int position) {
                // Every row is styled as expired in the same way: a fixed label, the "no"
                // background image and the muted color on every text field, whatever the item
                // holds.
                viewHolder.setText(R.id.item_ec_voucher_overdue,mContext.getString(R.string.expired));
                // Casting to int drops the fraction, so a price of 9.9 is shown as 9; the amount
                // condition on the next line is cut the same way.
                viewHolder.setText(R.id.item_ec_voucher_price, String.valueOf((int) item.getVoucherPrice()));
                viewHolder.setText(R.id.item_ec_voucher_usable_condition, String.format(mContext.getString(R.string.vourcher_use), (int) item.getAmountCondition()));
                viewHolder.setText(R.id.item_ec_voucher_usable_range, item.getRangeName());
                // The expiration date goes through Joda DateTime and comes out as a four-digit
                // year, month and day separated by slashes.
                viewHolder.setText(R.id.item_ec_voucher_validity
                        , String.format(mContext.getString(R.string.vourcher_validity_to), new DateTime(item.getExpirationDate()).toString("yyyy/MM/dd")));
                viewHolder.setBackgroundResource(R.id.voucher_bg_img, R.drawable.ec_vouchers_bg_vouchers_no);

                viewHolder.setTextColor(R.id.item_ec_voucher_price, mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.voucher_price_rmb, mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_overdue, mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_usable_condition, mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_usable_range, mContext.getResources().getColor(R.color.color_normal_small_divide));
                viewHolder.setTextColor(R.id.item_ec_voucher_validity, mContext.getResources().getColor(R.color.color_normal_small_divide));
            }
        };

    }

    @Override
    protected ServerOption setServerOption() {
        return ECommerce.getConfiguration().getMerchantServerOption();
    }

    @Override
    protected MutiPageRequester setMutiPageRequester() {

        // If no user is logged in, the exception is printed and the token stays null, and that
        // null is passed to the requester unchanged.
        String userToken = null;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

        // The request is built from fixed arguments plus the token and the app's merchant and
        // estate IDs taken from the shared configuration.
        return VoucherSercerInterface.GetBuyVoucherList.getInstance(1, "2015-08-01T00:00:00", userToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), 10, 2, 1);
    }

    @Override
    protected String getDtNowFromItem(VoucherBean item) {
        return item.getCurrentServerTime();
    }

    @Override
    protected ArrayList<VoucherBean> getDataFromString(String JSONStr) {

        // Gson's TypeToken keeps the full generic type ResponeDataBean<ArrayList<VoucherBean>> at
        // runtime, which a plain class literal cannot express.
        mArrayListResponeDataBean = new ResponeDataBean<ArrayList<VoucherBean>>().getInstance(mContext, JSONStr, new TypeToken<ResponeDataBean<ArrayList<VoucherBean>>>() {
        }.getType());
        return mArrayListResponeDataBean.getResultData();
    }

    @Override
    protected void dealWhitItemClick(AdapterView<?> parent, View view, int position, VoucherBean item) {

    }

    @Override
    protected View setNonRecordView() {
        // Each call shows a toast as well as returning the inflated empty-state view; the
        // network-error view below does the same.
        Toast.Short(mContext, mContext.getString(R.string.no_data));
        return LayoutInflater.from(
                mContext).inflate(R.layout.no_data, null);
    }

    @Override
    protected View setNetBrokenView() {
        Toast.Short(mContext, mContext.getString(R.string.network_erro));
        return LayoutInflater.from(
                mContext).inflate(R.layout.broken_data, null);
    }

    /**
     * Factory used by the VoucherFragmentBuilder path; create returns a new fragment with no
     * arguments.
     */
    public static class Builder extends VoucherFragmentBuilder<ExpiredVoucherFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ExpiredVoucherFragment create() {
            return new ExpiredVoucherFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }


}
