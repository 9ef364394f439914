/*
 * Subscribes to an injected Observable of contact categories, then flattens them into a row list
 * of type, category index and contact index that an adapter reads by position.
 * setContactUsInfoObservable must be called before showContactUs, since the subscription uses that
 * field directly. Every position getter reads the flattened rows and the categories from the last
 * load, and returns a default for positions out of range. Subscriptions are collected so
 * detachView can cancel them.
 */
package com.welbelia.basic.contact_us.presenter;

import android.content.Context;

import com.welbelia.basic.R;
import com.welbelia.basic.contact_us.modle.bean.ContactItemBean;
import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.basic.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 联络我们：把各联络类别展开成一个列表，每个类别先有一行标题，再有其下每个联络方式一行
 */
public class ContactUsPresenter extends BasePresenter<ContactUsBaseView> {

    /**
     * HandleFail is called even after the view detaches, while HandleSucc is only called with a
     * view attached.
     */
    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    /**
     * 行的类别：类别标题 0，联络方式 1
     */
    private static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    private static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;

    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    /**
     * Starts empty and is never set to null, so the position methods always have a list to index.
     */
    private ArrayList<ContactUsInfo> mContactUsInfo = new ArrayList<>();
    private List<ListItemObj> mListItemObjList = new ArrayList<>();
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public ContactUsPresenter setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    /**
     * 取得联络方式并显示；没有页面时不做任何事
     */
    public void showContactUs(Context context, final HandleStateListener listener) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // The loading dialog is shown before subscribing and dismissed in both callbacks, so every
        // outcome closes it.
        mCompositeSubscription.add(mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>() {
            @Override
            public void call(ArrayList<ContactUsInfo> contactUsInfo) {
                dismissLoadingDialog();
                // A null result becomes an empty list, giving zero rows.
                mContactUsInfo = contactUsInfo == null ? new ArrayList<ContactUsInfo>() : contactUsInfo;
                // Rows are rebuilt before the view check, so the position getters reflect the new
                // data even if the page has detached.
                generateContactItemObjList();
                if (!isViewAttached()) {
                    return;
                }
                getView().showContactUsListUi(mContactUsInfo);
                listener.HandleSucc();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissLoadingDialog();
                listener.HandleFail();
                if (!isViewAttached()) {
                    return;
                }
                // Only NoSuchElementException, network and format errors produce the
                // network-failure toast; other throwables are only printed.
                if (e instanceof NoSuchElementException || e instanceof ModelSource.NetworkException || e instanceof ServerResultFormatException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void generateContactItemObjList() {
        // Example: categories A with 2 contacts, B with none and C with 1 give six rows: title A,
        // A0, A1, title B, title C, C0; a category without contacts still gets its title row.
        mListItemObjList = new ArrayList<>();
        for (int classIndex = 0; classIndex < mContactUsInfo.size(); classIndex++) {
            // Title rows store contact index 0, which is why getContactItemBean returns a
            // category's first contact for its title row.
            mListItemObjList.add(new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE, classIndex, 0));
            int itemCount = mContactUsInfo.get(classIndex).getContact().size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                mListItemObjList.add(new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT, classIndex, itemIndex));
            }
        }
    }

    public int getListItemObjListSize() {
        return mListItemObjList.size();
    }

    /**
     * @return 0 类别标题（超出范围时亦为 0），1 联络方式
     */
    public int getListItemType8Position(int position) {
        // In the six-row example, position 3 is B's title, and positions 6 or -1 fall back to the
        // title type.
        if (position < 0 || position >= mListItemObjList.size()) {
            return LIST_ITEM_TYPE_CLASS_TITLE;
        }
        return mListItemObjList.get(position).type;
    }

    /**
     * @return 标题行为类别名称，其他行为联络方式的内容；超出范围为 null
     */
    public String getListItemContentStr8Position(int position) {
        if (position < 0 || position >= mListItemObjList.size()) {
            return null;
        }
        ListItemObj listItemObj = mListItemObjList.get(position);
        if (listItemObj.type == LIST_ITEM_TYPE_CLASS_TITLE) {
            return mContactUsInfo.get(listItemObj.classIndex).getContactClassName();
        }
        // Content rows exist only for real contact indexes, so getContactItemBean is non-null
        // here.
        return getContactItemBean(position).getContactName();
    }

    /**
     * @return 联络方式行的资料；标题行为该类别的第一个联络方式，没有时（及超出范围）为 null
     */
    public ContactItemBean getContactItemBean(int position) {
        if (position < 0 || position >= mListItemObjList.size()) {
            return null;
        }
        ListItemObj listItemObj = mListItemObjList.get(position);
        ArrayList<ContactItemBean> contactList = mContactUsInfo.get(listItemObj.classIndex).getContact();
        // The bound check matters only for title rows: in the example, position 3 (title of the
        // empty B) gives null, while position 0 gives A's first contact.
        return listItemObj.itemIndex < contactList.size() ? contactList.get(listItemObj.itemIndex) : null;
    }

    /**
     * 按该行联络方式的类别（电话、地址、传真、电邮、办公时间、网址）选出一个值；
     * 没有联络方式时为 null，未知类别按电话
     */
    public <T> T chooseObj8Position8ContactItemType(int position, T objContactTypeTel, T objContactTypeAddress, T objContactTypeFax,
                                                    T objContactTypeMail, T objContactTypeOfficeHours, T objContactTypeWeburl) {
        ContactItemBean contactItemBean = getContactItemBean(position);
        if (contactItemBean == null) {
            return null;
        }
        String contactType = String.valueOf(contactItemBean.getContactType());
        switch (contactType) {
            case ContactItemBean.CONTACT_TYPE_ADDRESS:
                return objContactTypeAddress;
            case ContactItemBean.CONTACT_TYPE_FAX:
                return objContactTypeFax;
            case ContactItemBean.CONTACT_TYPE_MAIL:
                return objContactTypeMail;
            case ContactItemBean.CONTACT_TYPE_OFFICE_HOURS:
                return objContactTypeOfficeHours;
            case ContactItemBean.CONTACT_TYPE_WEBURL:
                return objContactTypeWeburl;
            default:
                return objContactTypeTel;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // clear unsubscribes the current subscriptions but, unlike unsubscribe, leaves the
        // composite usable, so a later showContactUs can still add to it.
        mCompositeSubscription.clear();
    }

    /**
     * Row descriptor: type is 0 or 1, classIndex indexes mContactUsInfo and itemIndex indexes that
     * category's contacts.
     */
    private static class ListItemObj {
        private final int type, classIndex, itemIndex;

        ListItemObj(int type, int classIndex, int itemIndex) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
        }
    }
}
