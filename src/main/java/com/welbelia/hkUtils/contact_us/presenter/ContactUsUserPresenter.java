/*
 * Loads grouped contact information through an observable, flattens it into one list of title and
 * item rows, and answers position-based queries for a list adapter. showContactUs must run first.
 * It subscribes either to an injected observable or to one built from the logged-in user. It then
 * stores the groups, rebuilds the row list, and informs the view and the listener. Every query
 * method maps a row position to a group index and an item index through ListItemObj, and returns
 * null, 0, false or a zeroed array when the lookup fails.
 */
package com.welbelia.hkUtils.contact_us.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactItemBean;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsUserView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ContactUsUserPresenter <U extends UserInterface> extends BasePresenter<ContactUsUserView<U>> {
    /**
     * Flattened rows: one title row per group, followed by that group's item rows. It starts
     * empty, so its size is 0 before any data arrives, and it is replaced on each non-null result.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();
    private ArrayList<ContactUsInfo> mContactUsInfo;
    /**
     * Optional data source. When it is still null, showContactUs builds one from the current user
     * and keeps it, so later calls reuse it.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    private final CompositeSubscription mCompositeSubscription;

    public ContactUsUserPresenter() {
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Returns this so it can be chained after construction. It takes effect only if called before
     * showContactUs, because showContactUs keeps whatever source is set at that time.
     */
    public ContactUsUserPresenter setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    public void showContactUs(Context context, final HandleStateListener listener) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        if(null == mContactUsInfoObservable) {
            UserInterface userInterface;
            try {
                // If no user is logged in, the dialog is closed and the listener is told of
                // failure without any subscription being made.
                userInterface = getView().getUser_2();
            } catch (UserNotLoginException e) {
                dismissLoadingDialog();
                listener.HandleFail();
                return;
            }
            mContactUsInfoObservable = ContactUsDataManager.getUserContactUsInfoObservable(userInterface);
        }
        Subscription subscription = mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>() {
            @Override
            public void call(ArrayList<ContactUsInfo> contactUsInfos) {
                // Data and rows are updated even if the view has since detached, so position
                // queries stay consistent with the last result.
                if (contactUsInfos != null) {
                    mContactUsInfo = contactUsInfos;
                    generateContactItemObjList();
                }
                dismissLoadingDialog();
                // 防止畫面已經消滅
                if (!isViewAttached()) {
                    return;
                }
                // A null result keeps the earlier data and calls neither listener method.
                if (contactUsInfos == null) {
                    return;
                }
                getView().showContactUsListUi(contactUsInfos);
                listener.HandleSucc();
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                // The listener is told of failure before the attachment check, so the caller hears
                // of it even after the view is gone.
                listener.HandleFail();
                // 防止畫面已經消滅
                if (!isViewAttached()) {
                    return;
                }

                // Empty, network and malformed-response errors become a network-failure message;
                // any other error is only printed.
                if (throwable instanceof NoSuchElementException
                        || throwable instanceof ModelSource.NetworkException
                        || throwable instanceof ServerResultFormatException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                    throwable.printStackTrace();
                }
            }
        });
        // Held in the composite together with any subscriptions from earlier calls.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Example: two groups holding 2 and 1 contacts give the rows [title0, item0.0, item0.1(end),
     * title1, item1.0(end)], five in all. A group with no contacts adds only its title row.
     */
    private void generateContactItemObjList() {
        mListItemObjList = new ArrayList<>();
        for (int classIndex = 0; classIndex < mContactUsInfo.size(); classIndex++) {
            final ListItemObj classObj = ListItemObj.newInstance4Class(classIndex);
            mListItemObjList.add(classObj);
            final ArrayList<ContactItemBean> contactItemBeans = mContactUsInfo.get(classIndex).getContact();
            for (int itemIndex = 0; itemIndex < contactItemBeans.size(); itemIndex++) {
                final boolean isEndPlace = itemIndex == (contactItemBeans.size() - 1);
                final ListItemObj itemObj = ListItemObj.newInstance4Item(classIndex, itemIndex, isEndPlace);
                mListItemObjList.add(itemObj);
            }
        }
    }

    public int getListItemObjListSize() {
        return mListItemObjList.size();
    }

    /**
     * A bad position returns 0, which equals LIST_ITEM_TYPE_CLASS_TITLE.
     */
    public int getListItemType8Position(int position) {
        try {
            return mListItemObjList.get(position).type;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Title rows give the group name and content rows give the contact name. Any lookup exception,
     * such as a position out of range, yields null.
     */
    public String getListItemContentStr8Position(int position) {
        try {
            final int type = mListItemObjList.get(position).type;
            final String text;
            switch (type) {
                case LIST_ITEM_TYPE_CLASS_TITLE:
                    text = getContactUsInfo(position).getContactClassName();
                    break;
                case LIST_ITEM_TYPE_ITEM_CONTENT:
                    text = getContactItemBean(position).getContactName();
                    break;
                default:
                    return null;
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 只有type=LIST_ITEM_TYPE_ITEM_CONTENT，而且item的type為Address，才會有座標
     */
    public double[] getCoordinate(int position) {
        // The result defaults to {0.0, 0.0}. It is filled only for an Address contact whose
        // location string contains a comma: "22.3,114.1" gives {22.3, 114.1}. Parse errors are
        // swallowed, and any value already written stays in place.
        final int length = 2;
        final double[] coordinate = new double[length];
        try {
            final ContactItemBean bean = getContactItemBean(position);
            if (null == bean) {
                return coordinate;
            }
            switch (bean.getContactType()) {
                case "Address":
                    if (!TextUtils.isEmpty(bean.getLocationAxis()) && bean.getLocationAxis().contains(",")) {
                        final String[] axis = bean.getLocationAxis().split(",");
                        coordinate[0] = Double.valueOf(axis[0]);
                        coordinate[1] = Double.valueOf(axis[1]);
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return coordinate;
    }
    /**
     * 根據data的ContactType選擇對應的物件
     * @param position
     * @param msgDefault
     * @param msgAddress
     * @param msgFax
     * @param msgMail
     * @param msgOfficeHours
     * @param msgWeburl
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    public <T> T chooseObj8Position8ContactItemType(
            int position, T msgDefault, T msgAddress, T msgFax,
            T msgMail, T msgOfficeHours, T msgWeburl) {
        final ContactItemBean bean = getContactItemBean(position);
        if (null == bean) {
            return null;
        }
        // Maps the type name to a code and then to the matching argument. "Tel" and any
        // unrecognised name both end at msgDefault.
        int number = -1;
        switch (bean.getContactType()) {
            case "Tel":
                number = 0;
                break;
            case "Address":
                number = 2;
                break;
            case "Fax":
                number = 3;
                break;
            case "Mail":
                number = 4;
                break;
            case "OfficeHours":
                number = 5;
                break;
            case "Weburl":
                number = 6;
                break;
        }
        switch (number) {
            case 2:
                return msgAddress;
            case 5:
                return msgOfficeHours;
            case 3:
                return msgFax;
            case 4:
                return msgMail;
            case 6:
                return msgWeburl;
            case 0:
            default:
                return msgDefault;
        }
    }

    /**
     * 判斷item是否為所屬category的最後一個item
     * @param position
     * @return
     */
    public boolean isItemAtClassListEndPlace(int position) {
        // True only for the last item row of each group. Title rows and bad positions give false.
        try {
            return mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works for both row types, because every row records its group index. It returns null for a
     * bad position or before any data has loaded.
     */
    public ContactUsInfo getContactUsInfo(int position) {
        try {
            final ListItemObj obj = mListItemObjList.get(position);
            return mContactUsInfo.get(obj.classIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A title row stores itemIndex 0, so for a title row this returns the group's first contact,
     * or null when the group is empty.
     */
    public ContactItemBean getContactItemBean(int position) {
        try {
            final ListItemObj obj = mListItemObjList.get(position);
            return getContactUsInfo(position).getContact().get(obj.itemIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The values stored in ListItemObj.type and returned by getListItemType8Position.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;
    /**
     * One flattened row. Title rows always carry itemIndex 0 and a false end flag.
     */
    private static class ListItemObj {
        private int type; // 0 : Title, 1: Content
        private final boolean mIsItemAtClassListEndPlace;
        private int classIndex;
        private int itemIndex;

        private static ListItemObj newInstance4Class(int classIndex) {
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE, classIndex, 0, false);
        }

        private static ListItemObj newInstance4Item(int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT, classIndex, itemIndex, isItemAtClassListEndPlace);
        }

        public ListItemObj(int type, int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
            mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }
    }

    /**
     * HandleSucc is called only for non-null data delivered while the view is attached. HandleFail
     * is called for a missing login or for any error.
     */
    public interface HandleStateListener {
        void HandleSucc();
        void HandleFail();
    }
}
