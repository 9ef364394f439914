/*
 * Shows one merchant's details. The Builder turns the MerchantClass and MerchantItem into JSON
 * arguments, and onAttach parses them back and obtains a detail UI factory for that class.
 * onCreateView depends on that factory for its layout, so onAttach must run first. onViewCreated
 * binds the views, shows the list name as a provisional title, then requests GetShopDetailsV2. On
 * success, the parsed MerchantDetail replaces the title and fills the views, and a tap on the
 * phone number dials it.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.BaseServerResultHandler;
import com.welbelia.MerchantModule.Util.CommonServerResultHandler;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.model.MerchantServerInterfaveV2;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;

/**
 * 商户详情：按商户 Id 向后台（GetShopDetailsV2）取详情，显示名称、图片、地址、电话与简介，点电话即拨号
 */
public class MerchantDetailFragment extends MerchantBaseFragment {

    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = MerchantDetailFragment.class.getSimpleName();
    /**
     * These keys tie Builder.create's writes to the fragment's reads; renaming one side breaks
     * restoring.
     */
    private static final String ARG_MerchantClass = "ARG_MerchantClass";
    private static final String ARG_MerchantItem = "ARG_MerchantItem";
    private static final String ARG_IfDebugMode = "ARG_IfDebugMode";

    private MerchantConfiguration mConfiguration;
    private MerchantDetailUiFactory mUiFactory;
    private MerchantItem mMerchantItem;

    private ImageView mIconIv;
    private TextView mNameTv;
    private TextView mAddressTv;
    private TextView mPhoneTv;
    private TextView mDescTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mConfiguration = MerchantConfiguration.getInstance();
        // Arguments survive fragment recreation, so the objects are rebuilt from JSON here on each
        // attach instead of being held from the Builder.
        MerchantClass merchantClass = new Gson().fromJson(getArguments().getString(ARG_MerchantClass), MerchantClass.class);
        mMerchantItem = new Gson().fromJson(getArguments().getString(ARG_MerchantItem), MerchantItem.class);
        // The UI factory is chosen with the merchant class, so detail pages for different classes
        // may get different layouts and colours.
        mUiFactory = mConfiguration.getUiFactory().CreateNecessityDetailUIfactory(context, mConfiguration, merchantClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The factory's layout must contain the five view ids bound in onViewCreated; otherwise
        // findViewById returns null and the later calls on those views throw.
        return inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIconIv = (ImageView) view.findViewById(R.id.iconIv_fragment_merchant_detail);
        mNameTv = (TextView) view.findViewById(R.id.nameTv_fragment_merchant_detail);
        mAddressTv = (TextView) view.findViewById(R.id.addressTv_fragment_merchant_detail);
        mPhoneTv = (TextView) view.findViewById(R.id.phoneTv_fragment_merchant_detail);
        mDescTv = (TextView) view.findViewById(R.id.descTv_fragment_merchant_detail);
        // Color.parseColor throws IllegalArgumentException for a malformed string, so the factory
        // must return a colour string such as "#666666".
        mDescTv.setTextColor(Color.parseColor(mUiFactory.getDescColorString()));
        // The title is set only when this page is top-level, so a parent page embedding it keeps
        // its own title.
        if (getToolBarManager() != null && getParentFragment() == null) {
            // Shows the name from the list item at once, before the detail request returns.
            getToolBarManager().setTitle(mMerchantItem.getName());
        }
        requestMerchantDetail();
    }

    private void requestMerchantDetail() {
        // The estate name and the shop id together identify the merchant for the backend.
        MerchantServerInterfaveV2.GetShopDetailsV2 requester = new MerchantServerInterfaveV2.GetShopDetailsV2(mConfiguration.getEstate().getEstateName(), mMerchantItem.getShopId());
        ServerRequest.ServerRequestBuilder builder = ServerRequest.getInstance().createBuilder(getActivity(), requester)
                .setServerOption(mConfiguration.getServerOption())
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String methodName, String result) {
                        // The reply can arrive after the fragment has been detached. Returning
                        // here avoids touching a null activity or views that are no longer shown.
                        if (!isAdded()) {
                            return;
                        }
                        new CommonServerResultHandler(getActivity(), result, new CommonServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(BaseServerResultHandler.RequestStatus requestStatus, String data) {
                                MerchantDetail merchantDetail = new Gson().fromJson(data, MerchantDetail.class);
                                // If the data parses to null, nothing changes and the provisional
                                // title remains.
                                if (merchantDetail != null) {
                                    showMerchantDetailUi(merchantDetail);
                                }
                            }
                        }).start();
                    }
                });
        // The flag comes from Builder.setDebugMode through the arguments.
        if (getArguments().getBoolean(ARG_IfDebugMode)) {
            builder.setDebugMode();
        }
        // The request starts only after debug mode is set, so the flag applies to this request.
        builder.start();
    }

    private void showMerchantDetailUi(final MerchantDetail merchantDetail) {
        // The name is resolved with the current language and replaces the provisional title taken
        // from the list item.
        String name = merchantDetail.getName(mConfiguration.getCurrentLanguageMode());
        mNameTv.setText(name);
        if (getToolBarManager() != null && getParentFragment() == null) {
            getToolBarManager().setTitle(name);
        }
        // The placeholder image is shown until the icon loads.
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_4_3).display(mIconIv, merchantDetail.getShopIconPath());
        mAddressTv.setText(merchantDetail.getAddress());
        mPhoneTv.setText(merchantDetail.getTel());
        mDescTv.setText(merchantDetail.getShopDesc());
        // The listener captures this merchantDetail, so a tap dials the number from the latest
        // successful reply. A null or empty number does nothing.
        mPhoneTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!TextUtils.isEmpty(merchantDetail.getTel())) {
                    callPhone(merchantDetail.getTel());
                }
            }
        });
    }

    /**
     * The Builder snapshots both objects as JSON when it is constructed, so later changes to them
     * never reach the page. Being Parcelable lets the Builder itself be saved and rebuilt.
     */
    public static class Builder extends MerchantFragmentBuilder<MerchantDetailFragment> implements Parcelable {
        private final String mMerchantClassJson;
        private final String mMerchantItemJson;
        private final String mActionSource;
        /**
         * Not final, because setDebugMode sets it after construction.
         */
        private boolean mIfDebugMode;

        /**
         * @param actionSource 从哪里打开（统计用），如 "Merchantlist"
         */
        public Builder(Context context, MerchantClass merchantClass, MerchantItem merchantItem, String actionSource) {
            super(context);
            mMerchantClassJson = new Gson().toJson(merchantClass);
            mMerchantItemJson = new Gson().toJson(merchantItem);
            mActionSource = actionSource;
        }

        /**
         * 请求在 LogCat 中显示
         */
        public Builder setDebugMode() {
            mIfDebugMode = true;
            return this;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public MerchantDetailFragment create() {
            MerchantDetailFragment fragment = new MerchantDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MerchantClass, mMerchantClassJson);
            args.putString(ARG_MerchantItem, mMerchantItemJson);
            args.putString(ARG_ActionSource, mActionSource);
            args.putBoolean(ARG_IfDebugMode, mIfDebugMode);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Reads must follow writeToParcel's order exactly: class JSON, item JSON, action source,
         * then the debug flag as a byte.
         */
        protected Builder(Parcel in) {
            mMerchantClassJson = in.readString();
            mMerchantItemJson = in.readString();
            mActionSource = in.readString();
            mIfDebugMode = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMerchantClassJson);
            dest.writeString(mMerchantItemJson);
            dest.writeString(mActionSource);
            dest.writeByte((byte) (mIfDebugMode ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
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
