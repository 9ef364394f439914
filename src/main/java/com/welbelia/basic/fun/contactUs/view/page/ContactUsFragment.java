/*
 * Shows one estate's contact list in a RecyclerView whose rows are either section titles or
 * contact entries. Builder.create puts the estate id and a colour flag into the fragment
 * arguments. onAttach reads the id, builds a presenter around the contact-info observable and
 * starts loading, and showContactUsListUi installs the adapter. The adapter keeps no data of its
 * own: row count, row type, text and per-type choices all come from the presenter by position.
 * Tapping a content row dials, emails, opens a web page or opens a map, depending on the row's
 * contact type.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.basic.contact_us.modle.ContactUsDataManager;
import com.welbelia.basic.contact_us.modle.bean.ContactItemBean;
import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.basic.contact_us.presenter.ContactUsPresenter;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsBaseFragment;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsFragmentBuilder;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/** 联系我们 */
public class ContactUsFragment extends ContactUsBaseFragment {

    /**
     * Returned by Builder.getPageTag, and equals the simple class name.
     */
    public static final String PAGE_TAG = ContactUsFragment.class.getSimpleName();

    /**
     * Set in uiAction and used by the adapter to inflate rows, so rows can only be created after
     * onViewCreated.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * A new presenter is made on each attach and detached in onDestroy, and every adapter call
     * reads through it.
     */
    private ContactUsPresenter mContactUsPresenter;

    /**
     * Package-private so the ButterKnife binder can assign it during onCreateView.
     */
    RecyclerView mContactRv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.contact_us_fragment_main, container, false);
        // Fills mContactRv from root, which initUi needs when it sets the layout manager.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContactUsPresenter.detachView(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must come from Builder.create, because getArguments() is null otherwise
        // and the estate id lookup would fail.
        mContactUsPresenter = new ContactUsPresenter();
        mContactUsPresenter.setContactUsInfoObservable(ContactUsDataManager.getContactUsInfoObservableV3(getArguments().getString("mEstateId")));
        // The view is attached before loading starts, so the presenter has a target for its
        // callbacks.
        mContactUsPresenter.attachView(this);
        dataAction();
    }

    void uiAction() {
        // Taken from the activity rather than the onCreateView inflater, and the adapter depends
        // on it being non-null.
        mLayoutInflater = LayoutInflater.from(getActivity());
        initUi();
    }

    private void initUi() {
        // The toolbar manager comes from the base fragment and may be absent, in which case no
        // title is set.
        if (mToolBarManager != null)
            mToolBarManager.init().setTitle(com.welbelia.basic.R.string.hkUtils_home_title_contact_us);

        // Without a layout manager the RecyclerView lays out no rows.
        mContactRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        mContactUsPresenter.showContactUs(getActivity(), new ContactUsPresenter.HandleStateListener() {
            @Override
            public void HandleFail() {

            }

            @Override
            public void HandleSucc() {

            }
        });
    }

    @Override
    public void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList) {
        // The adapter reads rows from the presenter by position, so each call swaps in a fresh
        // adapter that draws the presenter's current data.
        ContactUsListAdapter adapter = new ContactUsListAdapter();
        mContactRv.setAdapter(adapter);
    }

    /**
     * A non-static inner class, so it can reach the fragment's presenter, inflater and arguments.
     */
    private class ContactUsListAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(final int position) {
            return mContactUsPresenter.getListItemType8Position(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 0 is a class title row, anything else is a content row
            if (viewType == 0) {
                View view = mLayoutInflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.contact_us_item_class_title, parent, false);
                return new ClassTitleVh(view);
            } else {
                View view = mLayoutInflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.contact_us_item_item_content, parent, false);
                return new ItemContentVh(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The type is asked for again here, and the casts below assume it matches the type
            // this holder was created for.
            int itemType = getItemViewType(position);
            String contentStr = mContactUsPresenter.getListItemContentStr8Position(position);
            // Captured at bind time and later used by the location branch of the click listener.
            final ContactItemBean contactItemBean = mContactUsPresenter.getContactItemBean(position);
            if (itemType == 0) {
                ClassTitleVh viewHolder = (ClassTitleVh) holder;
                viewHolder.mTv.setText(contentStr);
                // The flag comes from Builder and tints titles with the skin's colorPrimaryDark.
                // When it is false, the layout's own colour is used.
                if (getArguments().getBoolean("mOptionColor")) {
                    viewHolder.mTv.setTextColor(SkinCompatResources.getColor(getActivity(), com.welbelia.basic.fun.R.color.colorPrimaryDark));
                }
            } else {
                ItemContentVh viewHolder = (ItemContentVh) holder;
                viewHolder.mContentTv.setText(contentStr);
                // The arguments come in the same slot order as the label ids passed below. The
                // arrow is visible only when the result is non-null and false, so it is hidden for
                // the third and fifth slots and whenever the presenter returns null.
                Boolean hideRightIcon = mContactUsPresenter.chooseObj8Position8ContactItemType(position, false, false, true, false, true, false);
                SysRes.setVisibleOrGone(viewHolder.mRightIv, hideRightIcon != null && !hideRightIcon);
                // Picks the label resource for this row's slot. A null result sets an empty label,
                // so a recycled holder does not keep its old text.
                Integer nameStrId = mContactUsPresenter.chooseObj8Position8ContactItemType(position,
                        com.welbelia.basic.R.string.contactUs_phone, com.welbelia.basic.R.string.contactUs_address,
                        com.welbelia.basic.R.string.contactUs_fax, com.welbelia.basic.R.string.contactUs_email,
                        com.welbelia.basic.R.string.contactUs_officeHours, com.welbelia.basic.R.string.contactUs_web);
                if (nameStrId != null) {
                    viewHolder.mNameTv.setText(nameStrId);
                    if (getArguments().getBoolean("mOptionColor")) {
                        viewHolder.mNameTv.setTextColor(SkinCompatResources.getColor(getActivity(), com.welbelia.basic.fun.R.color.colorPrimaryDark));
                    }
                } else {
                    viewHolder.mNameTv.setText("");
                }
                // One listener serves both the whole row and its content text, so a tap on either
                // does the same thing.
                View.OnClickListener itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time because the bound position can go stale after list
                        // changes. It is -1 (NO_POSITION) if the holder has been removed.
                        int clickPosition = holder.getAdapterPosition();
                        String contentStr = mContactUsPresenter.getListItemContentStr8Position(clickPosition);
                        {
                            // Each block marks only its own slot true, so a true result selects
                            // that action. The checks run in order: phone, email, web, location. A
                            // null result ends the handler before the later checks. Example: for a
                            // row in the address slot, the phone, email and web checks give false,
                            // then the location check gives true and the map opens.
                            Boolean whetherPhone = mContactUsPresenter.chooseObj8Position8ContactItemType(clickPosition, true, false, false, false, false, false);
                            if (whetherPhone == null) return;
                            if (whetherPhone) callPhone(contentStr);
                        }
                        {
                            Boolean whetherEmail = mContactUsPresenter.chooseObj8Position8ContactItemType(clickPosition, false, false, false, true, false, false);
                            if (whetherEmail == null) return;
                            // Only the recipient is filled; the remaining arguments are passed as
                            // empty strings.
                            if (whetherEmail) SysRes.sendEmail(getActivity(), contentStr, "", "", "");
                        }
                        {
                            Boolean whetherWeb = mContactUsPresenter.chooseObj8Position8ContactItemType(clickPosition, false, false, false, false, false, true);
                            if (whetherWeb == null) return;
                            if (whetherWeb) WebViewActivity.start(getActivity(), contentStr);
                        }
                        {
                            Boolean whetherLocation = mContactUsPresenter.chooseObj8Position8ContactItemType(clickPosition, false, true, false, false, false, false);
                            if (whetherLocation == null) return;
                            if (whetherLocation) {
                                // Uses the bean captured at bind time, and the contact name is
                                // passed twice.
                                MapActivity.start(getActivity(), contactItemBean.getLat(), contactItemBean.getLng(), contactItemBean.getContactName(), contactItemBean.getContactName());
                            }
                        }
                    }
                };
                viewHolder.itemView.setOnClickListener(itemClickListener);
                viewHolder.mContentTv.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public int getItemCount() {
            // Title and content rows share one position space, so this count covers both kinds.
            return mContactUsPresenter.getListItemObjListSize();
        }
    }

    class ClassTitleVh extends RecyclerView.ViewHolder {
        TextView mTv;

        public ClassTitleVh(View itemView) {
            super(itemView);
            // Binding happens once per holder here, not on every onBindViewHolder call.
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemContentVh extends RecyclerView.ViewHolder {
        TextView mNameTv;
        TextView mContentTv;
        ImageView mRightIv;

        public ItemContentVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("联络我们");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("联络我们");
        // Closes the session opened in onResume with the same activity.
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Holds the estate id and colour flag, can be written to a Parcel, and turns both values into
     * fragment arguments in create.
     */
    public static class Builder extends ContactUsFragmentBuilder<ContactUsFragment> implements Parcelable {
        private String estateId;

        private boolean mOptionColor;

        /**
         * When mOptionColor is true, title and label text use the skin's colorPrimaryDark.
         */
        public Builder(Context context, String estateId, boolean mOptionColor) {
            super(context);
            this.estateId = estateId;
            this.mOptionColor = mOptionColor;
        }

        /**
         * Reads fields in the order writeToParcel writes them: the string first, then one byte
         * where any non-zero value means true.
         */
        protected Builder(Parcel in) {
            estateId = in.readString();
            mOptionColor = in.readByte() != 0;
        }

        @Override
        public String getPageTag() {
            return ContactUsFragment.PAGE_TAG;
        }

        @Override
        public ContactUsFragment create() {
            ContactUsFragment fragment = new ContactUsFragment();
            Bundle args = new Bundle();
            // These keys must match the ones read in onAttach and onBindViewHolder.
            args.putString("mEstateId", estateId);
            args.putBoolean("mOptionColor", mOptionColor);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(estateId);
            // The boolean is stored as byte 1 or 0, which the Parcel constructor reads back.
            dest.writeByte((byte) (mOptionColor ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means the parcelled contents hold no file descriptors.
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR field to rebuild a Builder from a Parcel.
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
