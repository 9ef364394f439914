/*
 * Shows every account bound to the logged-in user as a list of that account's properties. Tapping
 * an address switches account, and edit mode lets the user remove accounts. The bindings live in a
 * multi-account MMKV store, which keeps a comma-joined id list per user id and a serialized
 * UserBean per id. The static cache methods keep those lists in step, and
 * showMyPropertyListUiWithData rebuilds mListItemBeans from them and refreshes the RecyclerView. A
 * switch goes through CheckCurrentUserInfoPresenter: on success the settings are refetched and
 * applied, and on failure the account is dropped or the user is logged out.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.page.LoginFragment;
import com.welbelia.basic.fun.main.view.page.HomeFragment4TM;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.other.model.OtherServerInterface;
import com.welbelia.basic.fun.myproperty.other.model.bean.CheckCurrentUserInfoResultBean;
import com.welbelia.basic.fun.myproperty.other.presenter.CheckCurrentUserInfoPresenter;
import com.welbelia.basic.fun.myproperty.other.view.inter.CheckCurrentUserInfoView;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyMultiListPresenter;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyOperationPresenter;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragment;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragmentBuilder;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyMultiListView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyOperationsView;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.presenter.SettingInfoDetailPresenter;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.basic.setting.view.inter.UserSettingInfoView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements the callback interfaces of the list, operation, setting-detail, user-check and
 * user-setting presenters, so each presenter attached with this reports back into the methods
 * below.
 */
public class MyPropertyMultiListFragment extends MyPropertyBaseFragment
        implements MyPropertyMultiListView, MyPropertyOperationsView
        , SettingInfoDetailView, CheckCurrentUserInfoView, UserSettingInfoView<UserInterface> {

    //region public fields

    public static final String PAGE_TAG = MyPropertyMultiListFragment.class.getSimpleName();

    //endregion

    //region private fields

    private boolean mInEditMode;
    /**
     * Rows read by the adapter by position; rebuilt from the cache on every
     * showMyPropertyListUiWithData call before the adapter is notified.
     */
    private ArrayList<ListItemBean> mListItemBeans;
    private List<UserBean> userBeans;


    /**
     * Title bar view returned by the toolbar manager in updateTitlebar; later also receives the
     * tinted navigation icon.
     */
    MyPropertyLocalTitleBarView lMyPropertyTitleBarView;
    /**
     * These six view fields are filled by the generated binder when findViews binds the content
     * view, and nulled again by ButterKnife.unbind in onDestroyView.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    View mAddAccountTv;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    private MyPropertyListAdapter mMyPropertyListAdapter;
    private MyPropertyMultiListPresenter mMyPropertyMultiListPresenter;
    private MyPropertyOperationPresenter mMyPropertyOperationPresenter;
    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    private SettingInfoDetailPresenter mSettingInfoDetailPresenter;
    SettingInfoBean mSettingInfoBean = null;
    /**
     * Login user read from MMKV on view creation and on each resume; a row tap compares against it
     * by user name, and the add-account page receives it.
     */
    UserBean userBeanMMKV;
    private CheckCurrentUserInfoPresenter mCheckCurrentUserInfoPresenter;

    //endregion

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the setting-detail presenter only if a property selection or account switch
        // ever created one.
        settingInfoDetailPresenterDetachView();
    }

    //region init
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ViewAnimator in this layout has its child picked by the show methods below: 0 for
        // the list, 1 for loading, 2 for empty and 3 for failure.
        return inflater.inflate(R.layout.myproperty_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are created and attached before uiAction, so the refresh, retry and delete
        // listeners it installs always have a live presenter to call.
        mMyPropertyMultiListPresenter = new MyPropertyMultiListPresenter("15150B3A1F7C8F4F");
        mMyPropertyMultiListPresenter.attachView(this);
        mMyPropertyOperationPresenter = new MyPropertyOperationPresenter();
        mMyPropertyOperationPresenter.attachView(this);

        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);
        initCheckCurrentUserInfoPresenter();
        uiAction();
        // The first list comes straight from the cache; no network load is started here.
        showMyPropertyListUiWithData();
    }

    private void showMyPropertyListUiWithData() {
        // If no login user is stored, the exception raised inside getUserBeansMap4CurrentUser is
        // caught there, and the list comes out empty.
        UserBean userBeanCurrent = MMKVHelper.getUserBean(UserBean.class);
        //将USerBean转换为ListItemBean
        mListItemBeans = createListItemBeansFromUserBeans(getUserBeansMap4CurrentUser(userBeanCurrent), userBeanCurrent);
        showMyPropertyListUi();
        // Refreshed after rendering, so row taps compare against the latest stored login user.
        userBeanMMKV = MMKVHelper.getUserBean(UserBean.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        userBeanMMKV = MMKVHelper.getUserBean(UserBean.class);
        // Rebuilds from the cache on every resume, so changes made to the multi-account store
        // while this page was hidden show up on return.
        showMyPropertyListUiWithData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches every presenter attached in onViewCreated, plus the setting-detail presenter if
        // it exists, and clears the bound view fields.
        detachSettingInfoDetailPresenter();
        detachCheckCurrentUserInfoPresenter();
        mGetSettingInfoPresenter.detachView(false);
        mMyPropertyOperationPresenter.detachView(false);
        ButterKnife.unbind(this);
        mMyPropertyMultiListPresenter.detachView(false);

    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView is non-null only after onCreateView returns, which is why uiAction is called
        // from onViewCreated and not from onAttach.
        findViews(getView());
        initUI();
    }

    private void findViews(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        updateTitlebar();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Both pull-to-refresh and load-more are switched off here, so the listeners set in
        // setOnInteractListener fire only if something enables them again.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void updateTitlebar() {
        // Runs again on every mode change: it fetches the title bar afresh and shows either the
        // edit action or the save action, never both.
        lMyPropertyTitleBarView = (MyPropertyLocalTitleBarView) getToolBarManager().setTitle(getString(R.string.my_property));
        // Edit enters edit mode and Save leaves it. Both redraw the title bar and rebuild the
        // rows, because onBindViewHolder reads mInEditMode to show delete controls and hide the
        // address tap area.
        lMyPropertyTitleBarView.showEdit(!mInEditMode).clickEdit(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mInEditMode = true;
                updateTitlebar();
                showMyPropertyListUiWithData();
            }
        }).showSave(mInEditMode).clickSave(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mInEditMode = false;
                updateTitlebar();
                showMyPropertyListUiWithData();
            }
        });
        // The add-account button is hidden while editing and shown otherwise.
        SysRes.setVisibleOrGone(mAddAccountTv, !mInEditMode);
    }

    private void setOnInteractListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mMyPropertyMultiListPresenter.reLoadFirstPage();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mMyPropertyMultiListPresenter.loadNextPage();
            }
        });
        // Tapping the empty or failure message retries the first page through the list presenter.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPropertyMultiListPresenter.reLoadFirstPage();
            }
        });


        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPropertyMultiListPresenter.reLoadFirstPage();
            }
        });

        mAddAccountTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Opens LoginActivity with the stored login user so that another account can be
                // added.
                showAddAccountPage();
            }
        });
    }
    //endregion

    //region ui action

    @Override
    public void showMyPropertyListUi() {
        // The adapter is reused only while it is still set on this RecyclerView. After a view
        // rebuild the new RecyclerView has no adapter, so a fresh one is created and attached.
        if (mMyPropertyListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMyPropertyListAdapter.notifyDataSetChanged();
        } else {
            mMyPropertyListAdapter = new MyPropertyListAdapter();
            mRecyclerView.setAdapter(mMyPropertyListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMyPropertyListUi(boolean isFromFirstPage, boolean isFromRefresh, boolean isSuccReSubmit) {
        // Only a first-page load swaps to the loading child. When the load was not started by a
        // gesture, any running refresh or load-more animation is stopped.
        if (isFromFirstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isFromRefresh) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmptyMyPropertyListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMyPropertyListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMyPropertyUiAction(MyPropertyBean MyPropertyBean) {
        // Sends the property's key id with its building, unit and floor to the operation
        // presenter; on success showEditMyPropertySuccUi rebuilds the rows.
        mMyPropertyOperationPresenter.editMyProperty(MyPropertyBean.getKeyId(), MyPropertyBean.getBuilding(), MyPropertyBean.getUnit(), MyPropertyBean.getFloor());
    }

    @Override
    public void showEditMyPropertySuccUi(MyPropertyServerInterface.EditMyPropertyArg arg, ResultBean resultBean) {
        showMyPropertyListUiWithData();
    }

    @Override
    public void showEditMyPropertyFailUi(MyPropertyServerInterface.EditMyPropertyArg arg) {
        // 请求失败
    }

    //endregion

    public void selectMyProperty(final MyPropertyBean MyPropertyBean) {

        try {
            // Writes the chosen building, floor and unit onto the logged-in user and saves it. If
            // nobody is logged in, UserNotLoginException is printed and the method continues.
            BasicFunUserInterface user = (BasicFunUserInterface) getUser_2();
            user.setBuilding(MyPropertyBean.getBuilding());
            user.setFloor(MyPropertyBean.getFloor());
            user.setUnit(MyPropertyBean.getUnit());
            user.commitSave();

        } catch (UserNotLoginException e) {
            e.printStackTrace();

        }


        if (MyPropertyBean == null)
            return;
        // After the edit request, refetches the setting detail, whose success handler retints the
        // UI and rebuilds the list.
        showSelectedMyPropertyUiAction(MyPropertyBean);
        updateSettingInfoDetail();

    }

    private void actFromDetailPage() {
        mMyPropertyMultiListPresenter.reLoadFirstPage();

    }

    private void showAddAccountPage() {
        LoginActivity.start(getActivity(), true, userBeanMMKV);
    }

    private void addAccountCallBack(Intent intent) {
        showMyPropertyListUiWithData();
    }

    //region  static method

    /**
     * @param userBean          需要添加的 Userbean
     * @param userBeanMMKVCache 当前登录的 UserBean 不存在时使用的 UserBean
     */
    public static void addUserBean2Cache(UserBean userBean, UserBean userBeanMMKVCache) {
        String userID_add = userBean.getUserId();


        UserBean userBeanMMKV = MMKVHelper.getUserBean(UserBean.class);//当前登录的


        // Falls back to the supplied cache user's id when MMKV holds no login user.
        String userID = userBeanMMKV == null ? userBeanMMKVCache.getUserId() : userBeanMMKV.getUserId();//当前登录的id
        List<String> userBindingList_Before = getUserBindingMap(userID);


        // An id with no stored record comes back as a one-element list of itself, so a new account
        // joins as a group of one.
        List<String> userBindingList_After = getUserBindingMap(userID_add);

        ArrayList<String> userBindingListMerge = new ArrayList<>();
        userBindingListMerge.addAll(userBindingList_Before);
        userBindingListMerge.addAll(userBindingList_After);

        // Merges the two groups and keeps first-seen order. Example: login user 1 bound to [1,2]
        // plus new account 3 with no record gives [1,2,3].
        List<String> list_String = listDeduplication(userBindingListMerge);

        StringBuilder userBeansRecord = new StringBuilder();
        for (String userid : list_String
                ) {
            userBeansRecord.append(userid).append(",");
        }

        String temp = userBeansRecord.toString();
        // Drops the trailing comma, so [1,2,3] becomes "1,2,3"; an empty list yields "".
        String userBeansRecordOk = TextUtils.isEmpty(temp) ? "" : userBeansRecord.substring(0, userBeansRecord.toString().length() - 1);//去掉了最后一个","

        // Writes the same joined list under every member's key, so any account in the group reads
        // back the whole group. Example: keys for 1, 2 and 3 all hold "1,2,3".
        for (String tempId : list_String
                ) {
            //saveUserBeanMap2Cache
            String key_id = "KEY_UserBindingMap" + tempId;
            MMKVHelper.setObj8KeyWithoutGson("MMAPID_MultiAccount", key_id, userBeansRecordOk);
        }
    }

    /**
     * Same merge as the two-argument form, but it needs a login user in MMKV because it reads that
     * user's id with no fallback.
     */
    public static void addUserBean2Cache(UserBean userBean) {
        String userID_add = userBean.getUserId();

        UserBean userBeanMMKV = MMKVHelper.getUserBean(UserBean.class);//当前登录的
        List<String> userBindingList_Before = getUserBindingMap(userBeanMMKV.getUserId());//缓存中的
        List<String> userBindingList_After = getUserBindingMap(userID_add);//下一个

        ArrayList<String> userBindingListMerge = new ArrayList<>();
        userBindingListMerge.addAll(userBindingList_Before);
        userBindingListMerge.addAll(userBindingList_After);

        List<String> list_String = listDeduplication(userBindingListMerge);

        StringBuilder userBeansRecord = new StringBuilder();
        for (String userid : list_String
                ) {
            userBeansRecord.append(userid).append(",");
        }

        String temp = userBeansRecord.toString();
        String userBeansRecordOk = TextUtils.isEmpty(temp) ? "" : userBeansRecord.substring(0, userBeansRecord.toString().length() - 1);//去掉了最后一个","


        for (String userid : list_String
                ) {
            // saveUserBeanMap2Cache
            String key_id = "KEY_UserBindingMap" + userid;
            MMKVHelper.setObj8KeyWithoutGson("MMAPID_MultiAccount", key_id, userBeansRecordOk);
        }
    }

    /**
     * Removes one id from the login user's group and rewrites the smaller list under each
     * remaining member's key. Example: group "1,2,3" with 2 deleted sets keys 1 and 3 to "1,3" and
     * clears key 2. Only the binding lists change; the deleted account's KEY_UserBeans entry
     * stays.
     */
    public static void deleteUserBean2Cache(UserBean userBean) {
        String userID_add = userBean.getUserId();//准备删除的玩意

        UserBean userBeanMMKV = MMKVHelper.getUserBean(UserBean.class);//当前登录的
        List<String> userBindingList_Before = getUserBindingMap(userBeanMMKV.getUserId());
        List<String> userBindingList_After = new ArrayList<>();

        for (String id : userBindingList_Before
                ) {
            if (!id.equals(userID_add)) {
                userBindingList_After.add(id);
            }
        }

        List<String> list_String = listDeduplication(userBindingList_After);

        StringBuilder userBeansRecord = new StringBuilder();
        for (String userid : list_String
                ) {
            userBeansRecord.append(userid).append(",");
        }

        String temp = userBeansRecord.toString();
        String userBeansRecordOk = TextUtils.isEmpty(temp) ? "" : userBeansRecord.substring(0, userBeansRecord.toString().length() - 1);//去掉了最后一个","


        for (String userid : list_String
                ) {
            //saveUserBeanMap2Cache
            String key_id = "KEY_UserBindingMap" + userid;
            MMKVHelper.setObj8KeyWithoutGson("MMAPID_MultiAccount", key_id, userBeansRecordOk);
        }
        // the deleted user's own binding entry is not in list_String, so clear it separately
        String key_id_delete = "KEY_UserBindingMap" + userBean.getUserId();
        // An empty record makes getUserBindingMap treat that id as a group of one again.
        MMKVHelper.setObj8KeyWithoutGson("MMAPID_MultiAccount", key_id_delete, "");
    }

    /**
     * Keeps the first occurrence of each string, in input order, checking membership with
     * contains. Example: [1,2,1,3] gives [1,2,3].
     */
    public static List<String> listDeduplication(List<String> list) {
        List<String> list_new = new ArrayList<>();
        for (String userBean_String : list
                ) {
            if (list_new.contains(userBean_String)) {
            } else {
                list_new.add(userBean_String);
            }
        }
        return list_new;
    }

    //region   cache
    private static List<String> getUserBindingMap(String usrid) { //缓存中的map 进行扩充 1230100,1231234,1231234
        // Reads the comma-joined id list stored for a user. An empty record or any read error
        // yields a list holding only that user's id. Arrays.asList returns a fixed-size list,
        // which is why callers copy it with addAll before changing it.
        try {
            String temp = MMKVHelper.getObj8KeyWithoutGson("MMAPID_MultiAccount", "KEY_UserBindingMap" + usrid, "");
            if (TextUtils.isEmpty(temp)) {
                List<String> list = new ArrayList<>();//用户是第一次登录，集合开始为空，添加当前用户的Id添加
                list.add(usrid);
                return list;
            } else {
                List<String> userBeansRecord = Arrays.asList(temp.split(","));//全是用逗号隔开的；集合的userid
                return userBeansRecord;
            }
        } catch (Exception e) {
            List<String> list = new ArrayList<>();//用户是第一次登录，集合开始为空，添加当前用户的Id添加
            list.add(usrid);
            return list;
        }
    }

    private UserBean getUserBeanFromCache8ID(String usrid) {//缓存中的map
        // Returns the bean stored by saveUserBeanInMultiAccountCache under that id;
        // getUserBeansMap4CurrentUser skips a null result.
        return MMKVHelper.getObj8Key("MMAPID_MultiAccount", "KEY_UserBeans" + usrid, UserBean.class, "");
    }

    public static void saveUserBeanInMultiAccountCache(UserBean userBean) {
        // Stores the full bean under its user id so that this account's rows can be rebuilt later.
        MMKVHelper.setObj8Key("MMAPID_MultiAccount", "KEY_UserBeans" + userBean.getUserId(), userBean);
    }
    //endregion

    private ArrayList<ListItemBean> createListItemBeansFromUserBeans(ArrayList<UserBean> userBeans, UserBean userBeanCur) {
        // Flattens each account's properties into rows. Each account's first row is tagged Start,
        // its last row End and the rest Middle, and the selected address is moved to the head of
        // its account's block.
        ArrayList<ListItemBean> listItemBeans = new ArrayList<>();
        for (int i = 0; i < userBeans.size(); i++) {
            UserBean userBean = userBeans.get(i);
            int startIndex = 0;

            //region
            ArrayList<MyPropertyBean> MyPropertyBeans = userBean.getDefaultUnitData();
            for (int j = 0; j < MyPropertyBeans.size(); j++) {
                MyPropertyBean MyPropertyBean = MyPropertyBeans.get(j);
                // A one-address account ends up tagged Start, because the j == 0 branch overrides
                // End.
                String pos = j == MyPropertyBeans.size() - 1 ? "End" : "Middle";
                if (j == 0) {//当前是第一个地址
                    startIndex = listItemBeans.size();
                    pos = "Start";
                }
                // The selected account is matched by user id; the selected address must also match
                // the login user's building, floor and unit.
                boolean isUserSelected = userBeanCur.getUserId().equals(userBean.getUserId()) ? true : false;
                boolean isAddressSelected = (isUserSelected
                        && userBeanCur.getBuilding().equals(MyPropertyBean.getBuilding())
                        && userBeanCur.getFloor().equals(MyPropertyBean.getFloor())
                        && userBeanCur.getUnit().equals(MyPropertyBean.getUnit())) ? true : false;
                if (isAddressSelected) {//选中的物业，在数组的第一位
                    // Skips retagging when the selected address is the account's first, because no
                    // row exists yet at startIndex.
                    if (startIndex < listItemBeans.size()) {
                        listItemBeans.get(startIndex).setmTag(pos);
                    }
                    // The selected row takes Start, and the old block head gets this row's own
                    // position tag. Example: addresses a0, a1, a2 with a1 selected give [a0
                    // Start], then [a1 Start, a0 Middle], then [a1 Start, a0 Middle, a2 End]. The
                    // size check records whether more than one account is bound.
                    listItemBeans.add(startIndex, new ListItemBean(MyPropertyBean, userBean, "Start", isAddressSelected, isUserSelected, userBeans.size() > 1, userBean.isSingleBuilding()));
                } else {
                    listItemBeans.add(new ListItemBean(MyPropertyBean, userBean, pos, isAddressSelected, isUserSelected, userBeans.size() > 1, userBean.isSingleBuilding()));
                }
            }
            //endregion
        }
        return listItemBeans;
    }

    /**
     * Maps each bound id of the given user to its cached bean and skips ids with no bean. Any
     * exception, including a null user, gives an empty list.
     */
    private ArrayList<UserBean> getUserBeansMap4CurrentUser(UserBean userBean) {
        try {
            ArrayList<UserBean> userBeansRecord = new ArrayList<>();
            List<String> list = getUserBindingMap(userBean.getUserId());
            for (String tempId : list
                    ) {
                UserBean userBeanTemp = getUserBeanFromCache8ID(tempId);
                if (userBeanTemp != null) {//缓存中可能已没有该账号
                    userBeansRecord.add(userBeanTemp);

                }
            }
            return userBeansRecord;
        } catch (Exception e) {

            return new ArrayList<UserBean>();
        }
    }

    /**
     * One row: a property with its owning account, its Start, Middle or End tag within that
     * account's block, and selection flags. In this code only mTag changes after construction,
     * through the reordering in createListItemBeansFromUserBeans.
     */
    private static class ListItemBean {
        private final MyPropertyBean mMyPropertyBean;
        private final UserBean mUserBean;

        private String mTag;
        private final boolean mIsAddressSelected;
        private final boolean mIsUserSelected;
        boolean IsSingleBuilding;

        public boolean isSingleBuilding() {
            return IsSingleBuilding;
        }

        public boolean IsUserSizeMore1;

        public ListItemBean(MyPropertyBean MyPropertyBean, UserBean userBean, String tag,
                     boolean isAddressSelected, boolean isUserSelected, boolean IsUserSizeMore1, boolean IsSingleBuilding) {
            mMyPropertyBean = MyPropertyBean;
            mUserBean = userBean;
            mTag = tag;
            mIsAddressSelected = isAddressSelected;
            mIsUserSelected = isUserSelected;
            this.IsUserSizeMore1 = IsUserSizeMore1;
            this.IsSingleBuilding = IsSingleBuilding;
        }

        public String getmTag() {
            // Never returns null; onBindViewHolder reads mTag directly but compares it with
            // "Start".equals, which tolerates null.
            return mTag == null ? "" : mTag;
        }

        public void setmTag(String mTag) {
            this.mTag = mTag;
        }

        public UserBean getmUserBean() {
            return mUserBean;
        }
    }

    /**
     * Single-view-type adapter that reads the outer mListItemBeans on every call, so a rebuilt
     * list takes effect on the next notify.
     */
    public class MyPropertyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MyPropertyVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MyPropertyVh MyPropertyVh = (MyPropertyVh) holder;
            final ListItemBean lListItemBean = mListItemBeans.get(position);
            MyPropertyBean MyPropertyBean = lListItemBean.mMyPropertyBean;
            MyPropertyVh.mUserAccountTv.setText(lListItemBean.mUserBean.getUserName());

            boolean isFirstAddress = "Start".equals(lListItemBean.mTag);//地址开始位置；
            boolean isEndAddress = "End".equals(lListItemBean.mTag);//地址的最后一个位置；

            // The account name and estate show on an account's first row: always in edit mode, and
            // otherwise only when more than one account is bound. Example: one bound account shows
            // no header until edit mode.
            boolean isShowInfo =
                    (isFirstAddress && !mInEditMode && lListItemBean.IsUserSizeMore1)
                            || (isFirstAddress && mInEditMode);

            SysRes.setVisibleOrGone(MyPropertyVh.mEstateTv, isShowInfo);
            SysRes.setVisibleOrGone(MyPropertyVh.mUserAccountTv, isShowInfo);//地址开头位置和非编辑模式显示用户绑定的项目
            // The divider separates rows inside a block, so the first row of each block has none.
            SysRes.setVisibleOrGone(MyPropertyVh.mDividingLine, !isFirstAddress);
            MyPropertyVh.mEstateTv.setText(lListItemBean.mUserBean.getEstateName());
            String str = null;

            // Type "1" is formatted as a unit address, without the building when the account is
            // single-building. Type "2" shows the strings_car_park text with floor_unit. Any other
            // type leaves the text null, which displays as empty.
            if (MyPropertyBean.getPropertyType().equals("1")) {
                if (lListItemBean.isSingleBuilding()) {
                    str = Helper_Address.getAddressFormatString1(getActivity(), "", MyPropertyBean.getFloor(), MyPropertyBean.getUnit());
                } else {
                    str = Helper_Address.getAddressFormatString(getActivity(), MyPropertyBean.getBuilding(), MyPropertyBean.getFloor(), MyPropertyBean.getUnit());
                }
            } else if (MyPropertyBean.getPropertyType().equals("2")) {
                str = getString(R.string.strings_car_park) + " " + MyPropertyBean.getFloor() + "_" + MyPropertyBean.getUnit();
            }

            MyPropertyVh.mAddressTv.setText(str);
            // The icon marks the selected address. In edit mode the delete control shows and the
            // address tap area is hidden; otherwise it is the reverse.
            SysRes.setVisibleOrGone(MyPropertyVh.mIv, lListItemBean.mIsAddressSelected);
            SysRes.setVisibleOrGone(MyPropertyVh.mDelete, mInEditMode);
            SysRes.setVisibleOrGone(MyPropertyVh.mAddressCv, !mInEditMode);
            MyPropertyVh.mAddressCv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    // A tap on another account's row starts a server check, passing the adapter
                    // position so the result callback can find the row again. A tap on the login
                    // account's own row does nothing. Accounts are compared by user name, not by
                    // id.
                    if (userBeanMMKV != null) {
                        if (lListItemBean.getmUserBean().getUserName().equals(userBeanMMKV.getUserName())) {
                            // 相同用户，无需切换

                        } else {
                            // 不是相同用户，需要校验用户信息
                            int position = holder.getAdapterPosition();

                            ListItemBean listItemBeannew = mListItemBeans.get(position);


                            mCheckCurrentUserInfoPresenter.CheckCurrentUserInfo(lListItemBean.mUserBean, position);

                        }
                    }
                }
            });


            // The login account's delete control is disabled, so that account cannot be removed
            // from this list.
            MyPropertyVh.mDelete.setEnabled(!lListItemBean.mIsUserSelected);
            MyPropertyVh.mDelete.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    mMyPropertyOperationPresenter.showDialogWithCancel(getString(R.string.myproperty_strings_1)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row may be removed or rebound while the dialog is open,
                                    // so the position is read again when the user confirms, and a
                                    // holder with no position aborts.
                                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    ListItemBean listItemBeannew = mListItemBeans.get(holder.getAdapterPosition());
                                    deleteUserBean2Cache(listItemBeannew.mUserBean);
                                    showMyPropertyListUiWithData();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // mListItemBeans is always assigned before the adapter is created, because
            // showMyPropertyListUiWithData builds the rows before calling showMyPropertyListUi.
            return mListItemBeans.size();
        }
    }

    //endregion

    //region  bind data with holder

    static class MyPropertyVh extends RecyclerView.ViewHolder {
        TextView mAddressTv;
        ImageView mIv;
        TextView mEstateTv;
        TextView mUserAccountTv;
        View mDividingLine;
        View mDelete;
        View mAddressCv;

        MyPropertyVh(View itemView) {
            super(itemView);
            // Binding in the constructor fills the seven view fields through the generated holder
            // binder.
            ButterKnife.bind(this, itemView);
        }

        private static MyPropertyVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // Inflates without attaching, because RecyclerView adds the row to the parent itself.
            View view = layoutInflater.inflate(R.layout.myproperty_item_list, parent, false);
            return new MyPropertyVh(view);
        }
    }

    //endregion

    //region builder

    private void initArgs() {
    }

    /**
     * Parcelable factory for this page that carries no state: create returns a new fragment with
     * an empty argument bundle, and the parcel methods read and write nothing.
     */
    public static class Builder extends MyPropertyBaseFragmentBuilder<MyPropertyMultiListFragment>
            implements Parcelable {

        public Builder(Context ctx) {
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public MyPropertyMultiListFragment create() {
            MyPropertyMultiListFragment MyPropertyMultiListFragment = new MyPropertyMultiListFragment();
            MyPropertyMultiListFragment.setArguments(new Bundle());
            return MyPropertyMultiListFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public void readFromParcel(Parcel source) {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    //endregion

    @Override
    public void showFailSettingUiAction() {

    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo) {

    }

    private void updateSettingInfoDetail() {
        // Creates a new presenter on each call and requests the detail with argument 2; results
        // arrive in the SettingInfoDetailView methods below.
        mSettingInfoDetailPresenter = new SettingInfoDetailPresenter("");
        mSettingInfoDetailPresenter.attachView(this);
        mSettingInfoDetailPresenter.updateSettingInfoDetail(2);
    }

    private void detachSettingInfoDetailPresenter() {
        if (mSettingInfoDetailPresenter != null) {
            mSettingInfoDetailPresenter.detachView(false);
        }


    }

    //region SettingInfoDetailView
    @Override
    public void showSettingInfoDetailUi() {
        SettingInfoBean settingInfoBean = mSettingInfoDetailPresenter.getSettingInfoBean();
        // The fetched settings are stored in AppConfiguration and the loading dialog is closed
        // before the null check, so both happen even when no settings came back.
        AppConfiguration.getInstance().setSettingInfo(settingInfoBean).commitSave();
        dismissLoadingDialog();
        if (settingInfoBean == null) {
            return;
        }
        String color = settingInfoBean.getUserAppCss();
        String colorNav = settingInfoBean.getNavigationBarAppCss();
        // Passes the user and navigation-bar colours from the settings to the home screen.
        HomeFragment4TM.changAppColorAccent(color, colorNav);

        int numberPeers = settingInfoBean.getNumberPeers();
        // A count that is zero or negative is stored as 50, so this path never stores a
        // non-positive peer count.
        if (numberPeers > 0) {
            MMKVHelper.setObj8Key4GlobalSettings("NumberPeers_Key", numberPeers);
        } else {
            MMKVHelper.setObj8Key4GlobalSettings("NumberPeers_Key", 50);
        }
        MMKVHelper.setObj8Key4GlobalSettings("MaxFollowUpCheckList_Key", settingInfoBean.getMaxFollowUpCheckList());
        MMKVHelper.setObj8Key4GlobalSettings("VisitorRegisterIsDel_Key", settingInfoBean.isVisitorRegisterIsDel());
        MMKVHelper.setObj8Key4GlobalSettings("isSingleBuilding_Key", settingInfoBean.isSingleBuilding());

        getDrawable(getResources().getDrawable(com.welbelia.basic.R.drawable.pub_ic_back));  //要修改颜色的 drawable
        getDrawable(getResources().getDrawable(com.welbelia.basic.fun.R.drawable.btn_back));  //要修改颜色的 drawable
        getDrawable(getResources().getDrawable(com.welbelia.basic.fun.R.drawable.pub_back));  //要修改颜色的 drawable
        // Tints the back icon with the skin's accent colour and installs it as the title bar
        // toolbar's navigation icon.
        final Drawable wrapped = DrawableCompat.wrap(getResources().getDrawable(com.welbelia.basic.R.drawable.pub_ic_back));

        DrawableCompat.setTint(wrapped, SkinCompatResources.getColor(getContext(), com.welbelia.basic.fun.R.color.colorAccent));
        ((androidx.appcompat.widget.Toolbar) lMyPropertyTitleBarView.getToolbar()).setNavigationIcon(wrapped);


        try {

            // Applies the colour as the skin named "gv"; a failure is printed, and the list is
            // still rebuilt with the new selection.
            SkinManager.getInstance().changeSkin("gv", color);

        } catch (Exception e) {
            e.printStackTrace();
        }
        showMyPropertyListUiWithData();
    }

    public void getDrawable(Drawable wrappedI1) {
        // DrawableCompat wrapping lets the tint apply through the support library on every API
        // level it supports.
        final Drawable wrapped = DrawableCompat.wrap(wrappedI1);  //修改颜色的 drawable
        DrawableCompat.setTint(wrapped, SkinCompatResources.getColor(getContext(), com.welbelia.basic.fun.R.color.colorAccent));

    }

    @Override
    public void showLoadingSettingInfoDetailUi() {
        // The loading dialog opened here is closed by the success, empty and failure callbacks
        // alike.
        showLoadingDialog(true);
    }

    @Override
    public void showEmptySettingInfoDetailUi() {
        // The empty and failure results leave the stored settings and the list as they were.
        dismissLoadingDialog();
    }

    @Override
    public void showFailSettingInfoDetailUi() {
        dismissLoadingDialog();
    }

    //endregion
    private void settingInfoDetailPresenterDetachView() {
        if (mSettingInfoDetailPresenter != null) {
            mSettingInfoDetailPresenter.detachView(false);
        }
    }


    private void initCheckCurrentUserInfoPresenter() {
        mCheckCurrentUserInfoPresenter = new CheckCurrentUserInfoPresenter();
        mCheckCurrentUserInfoPresenter.attachView(this);
    }

    private void detachCheckCurrentUserInfoPresenter() {

        mCheckCurrentUserInfoPresenter.detachView(false);
    }

    @Override
    public void showCheckCurrentUserInfoSuccUi(OtherServerInterface.CheckCurrentUserInfoArg checkCurrentUserInfoArg, CheckCurrentUserInfoResultBean checkCurrentUserInfoResultBean) {
        // Finds the row by the position captured at tap time, so mListItemBeans must be unchanged
        // since the tap.
        int position = checkCurrentUserInfoArg.getAdapterPosition();
        ListItemBean listItemBean = mListItemBeans.get(position);
        MyPropertyBean MyPropertyBean = listItemBean.mMyPropertyBean;
        final UserBean userBean = checkCurrentUserInfoResultBean.getUserBean();

        // The verified bean from the server replaces the cached copy and becomes the login user
        // before push registration and the settings requests run.
        saveUserBeanInMultiAccountCache(userBean);


        AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();

        // Receives the row's cached bean, not the fresh one returned by the server.
        LoginFragment.saveEstateIfinMultiEstatesApp(listItemBean.mUserBean);
        //自定义 MultiEstates切换成功了保存上一次 保存的地址

        AppJpushManager.registerJpushManager();
        mGetSettingInfoPresenter.reqSettingInfo();
        updateSettingInfoDetail();

    }

    @Override
    public void showCheckCurrentUserInfoFailUi(OtherServerInterface.CheckCurrentUserInfoArg checkCurrentUserInfoArg) {
        int position = checkCurrentUserInfoArg.getAdapterPosition();
        ListItemBean listItemBean = mListItemBeans.get(position);

        // If the failed account is the login account, the user is logged out. Otherwise that
        // account is unbound from the group and the rows are rebuilt.
        if (listItemBean.mIsUserSelected) {
            rea2ConfirmLogout();
        } else {
            deleteUserBean2Cache(listItemBean.mUserBean);
            showMyPropertyListUiWithData();
        }
    }


    private void rea2ConfirmLogout() {
        // Clears the stored login and restarts push registration, then returns to the main
        // activity and opens the login page before finishing this activity.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager(); //退出登录了，也得重新启动推送
        AppApplication.back2MainActivity();
        LoginActivity.start(getContext());
        getActivity().finish();
    }

}
