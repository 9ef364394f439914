/*
 * Loads contact-us data through an Rx observable and flattens it into rows for a list: one title
 * row per contact class, then one row per contact in that class. showContactUs subscribes, stores
 * the result, rebuilds the rows and hands the data to the attached view, reporting success or
 * failure to a listener. The position-based getters resolve each row back into the stored data, so
 * until a load succeeds they return 0, false or null. Call setContactUsInfoObservable before
 * showContactUs to replace the default source.
 */
package com.welbelia.hkUtils.contact_us.presenter;

import android.content.Context;

import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactItemBean;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseView;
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

public class ContactUsPresenter extends BasePresenter<ContactUsBaseView> {

    public interface HandleStateListener{
        void HandleSucc();
        void HandleFail();
    }

    /**
     * When left null, showContactUs fills this from ContactUsDataManager on first use and reuses
     * it on later calls.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    private ArrayList<ContactUsInfo> mContactUsInfo;
    /**
     * Built by generateContactItemObjList and replaced by a new list on each load; every
     * position-based getter indexes into it.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Returns this for chaining; it only takes effect if called before showContactUs, because the
     * default source is looked up only while the field is null.
     */
    public ContactUsPresenter setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    /**
     * Values of ListItemObj.type; a failed lookup in getListItemType8Position also yields 0, the
     * class-title value.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;

    public void showContactUs(final Context context, final HandleStateListener listener){
        // Without an attached view nothing is loaded and the listener is not called.
        if(!isViewAttached())return;

        showLoadingDialog();

        if(mContactUsInfoObservable == null)
            mContactUsInfoObservable = ContactUsDataManager.getContactUsInfoObservable();

        Subscription subscribe = mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>() {
            @Override public void call(ArrayList<ContactUsInfo> contactUsInfo) {
                // Data and rows are stored before the view check, so the getters work even if the
                // view detached during loading.
                mContactUsInfo = contactUsInfo;
                //產生每一個item的ViewModel
                generateContactItemObjList();

                dismissLoadingDialog();
                if(!isViewAttached())return;

                // A null result leaves an empty row list and calls neither the view nor
                // HandleSucc.
                if(contactUsInfo == null) return;

                getView().showContactUsListUi(contactUsInfo);

                listener.HandleSucc();
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable e) {
                dismissLoadingDialog();
                // The listener hears the failure before the view check, so it is told even when no
                // view is attached.
                listener.HandleFail();
                if(!isViewAttached())return;

                // Only these three failure kinds show the network-failure message; any other error
                // is just printed.
                if (e instanceof NoSuchElementException  || e instanceof ModelSource.NetworkException || e instanceof ServerResultFormatException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                    e.printStackTrace();
                }
            }
        });

        mCompositeSubscription.add(subscribe);
    }

    /**
     * Example: classes with 2 and 1 contacts give 5 rows: title 0, item (0,0), item (0,1, last),
     * title 1, item (1,0, last). A class without contacts yields only its title row; null data
     * yields no rows.
     */
    private void generateContactItemObjList(){
        mListItemObjList = new ArrayList<>();
        for(int classIndex = 0; mContactUsInfo != null && classIndex < mContactUsInfo.size(); classIndex++){
            //class title
            mListItemObjList.add(ListItemObj.newInstance4Class(classIndex));

            //class item
            ArrayList<ContactItemBean> contactItemList = mContactUsInfo.get(classIndex).getContact();
            for(int itemIndex = 0; itemIndex < contactItemList.size(); itemIndex++){
                boolean isLastItem = false;
                if(itemIndex == contactItemList.size()-1)
                    isLastItem = true;

                mListItemObjList.add(
                        ListItemObj.newInstance4Item(classIndex,itemIndex,isLastItem)
                );
            }
        }
    }

    public int getListItemObjListSize(){
        return mListItemObjList.size();
    }

    /**
     * @return {@link #LIST_ITEM_TYPE_CLASS_TITLE} {@link #LIST_ITEM_TYPE_ITEM_CONTENT}
     */
    public int getListItemType8Position(int position){
        // Out-of-range positions land in the catch and report 0, the same as
        // LIST_ITEM_TYPE_CLASS_TITLE.
        try{
            return mListItemObjList.get(position).type;
        }catch (Exception e){
            return 0;
        }
    }

    public String getListItemContentStr8Position(int position){
        try{
            // Item rows give the contact's name, title rows the class name; any failure inside
            // ends in the catch and returns null.
            return (getListItemType8Position(position) != LIST_ITEM_TYPE_CLASS_TITLE) ?
                    getContactItemBean(position).getContactName() : getContactUsInfo(position).getContactClassName();
        }catch (Exception e){
            return null;
        }
    }

    //從不同的type value，選出一個value拿來使用
    public <T> T chooseObj8Position8ContactItemType(int position, T objContactTypeTel, T objContactTypeAddress, T objContactTypeFax, T objContactTypeMail, T objContactTypeOfficeHours, T objContactTypeWeburl){
        // Title rows carry itemIndex 0, so for them this resolves to the first contact of the
        // class; a class with no contacts or an invalid position gives null.
        ContactItemBean contactItemBean = getContactItemBean(position);
        if(contactItemBean == null) return null;
        int mode = -1;
        // The string is first reduced to a mode number, which the second switch turns into an
        // argument; for example "Fax" gives mode 3 and returns objContactTypeFax.
        switch (contactItemBean.getContactType()){
            case ContactItemBean.CONTACT_TYPE_ADDRESS : mode = 2; break;
            case ContactItemBean.CONTACT_TYPE_FAX : mode = 3; break;
            case ContactItemBean.CONTACT_TYPE_MAIL : mode = 4; break;
            case ContactItemBean.CONTACT_TYPE_OFFICE_HOURS : mode = 5; break;
            case ContactItemBean.CONTACT_TYPE_TEL : mode = 0; break;
            case ContactItemBean.CONTACT_TYPE_WEBURL : mode = 6; break;
        }

        switch (mode){
            case 0 : return objContactTypeTel;
            case 2 : return objContactTypeAddress;
            case 3 : return objContactTypeFax;
            case 4 : return objContactTypeMail;
            case 5 : return objContactTypeOfficeHours;
            case 6 : return objContactTypeWeburl;
        }

        //unknown types fall back to the Tel value
        return objContactTypeTel;
    }

    public boolean isItemAtClassListEndPlace(int position){
        try{
            // Only item rows can be true; title rows and invalid positions give false.
            return mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        }catch (Exception e){
            return false;
        }
    }

    public ContactUsInfo getContactUsInfo(int position) {
        try{
            ListItemObj listItemObj = mListItemObjList.get(position);
            // Title and item rows of one class share its classIndex and so return the same
            // ContactUsInfo; null before any load or on an invalid position.
            return mContactUsInfo.get(listItemObj.classIndex);
        }catch (Exception e){
            return null;
        }

    }

    public ContactItemBean getContactItemBean(int position){
        try{
            ListItemObj listItemObj = mListItemObjList.get(position);
            // A null from getContactUsInfo throws inside the try and becomes a null return.
            return getContactUsInfo(position).getContact().get(listItemObj.itemIndex);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Row descriptor holding only a type and indexes into the loaded data, so it is meaningful
     * only alongside the data it was built from.
     */
    private static class ListItemObj{
        private int type,classIndex,itemIndex;
        private final boolean mIsItemAtClassListEndPlace;

        private static ListItemObj newInstance4Class(int classIndex){
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE,classIndex,0,false);
        }

        private static ListItemObj newInstance4Item(int classIndex, int itemIndex,boolean isItemAtClassListEndPlace){
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT,classIndex,itemIndex,isItemAtClassListEndPlace);
        }

        public ListItemObj(int type, int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
            mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }
    }
}
