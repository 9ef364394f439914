/*
 * Edits the contact part of a malfunction upload argument: the name, number, email address and a
 * salutation. The Builder stores the argument in the fragment's bundle, and createPresenter reads
 * it back to build the presenter that holds the working copy. Once the view exists, each edit is
 * pushed to the presenter and the submit controls are refreshed from the presenter's verdict. Both
 * submit controls start the upload through the presenter. On success the page opens the detail
 * page, and on back it returns the presenter's current argument to the activity as its result.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditor3Presenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor3View;
import com.welbelia.fun.malfunction.state.view.page.MalfunctionStateListFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class MalfunctionEditor2Fragment extends MalfunctionBaseFragment<MalfunctionEditor3View,MalfunctionEditor3Presenter> implements MalfunctionEditor3View {

/////////Static area: static fields//////////
public static final String PAGE_TAG = MalfunctionEditor2Fragment.class.getSimpleName();
// ///CONSTANTs
public static final String ARG_UploadMalfunctionArg = "ARG_UploadMalfunctionArg";

@Override
public MalfunctionEditor3Presenter createPresenter() {
    // This relies on the bundle that Builder.create fills, where the argument is stored with
    // putSerializable under the same key, so the cast matches the stored type.
    MalfunctionServerInterface.UploadMalfunctionArg uArg = (MalfunctionServerInterface.UploadMalfunctionArg) getArguments().getSerializable(ARG_UploadMalfunctionArg);
    MalfunctionEditor3Presenter pt = new MalfunctionEditor3Presenter(uArg);
    return pt;
}

    /////////Life-Cycle Callbacks, follows the order in android.app.Fragment////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.malfunction_fragment_editor2,container,false);
        return view;
    }

    /**
     * 关闭页面时隐藏软键盘
     */
    @Override
    public void onDestroyView() {
        // Hides the keyboard for all three inputs before super tears the view down, while these
        // fields still point at live views.
        SysRes.showSoftInputOrNot(mContactNameEt,false);
        SysRes.showSoftInputOrNot(mContactNumberEt,false);
        SysRes.showSoftInputOrNot(mContactEmailAddressEt,false);

        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs on attach, before onCreateView, so it may touch only data and never the views;
        // both of its steps currently have empty bodies.
        dataAction();
    }


    //////////////////////// dataAction area
    /**
     * 由生命周期方法调用，处理数据相关方法
     * 1、初始化参数: initArgs
     * 2、请求数据：reqDatas
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    /////////////////////// UI Area
    /**
     * onViewCreated实现。主要步骤
     * 1、findViews
     * 2、initUI
     * 3、显示编辑内容
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction reads getView(), which is only non-null once onCreateView has returned a view,
        // so it has to run from here and not from onAttach.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // This is called last, after the fields are bound and the listeners are attached. If it
        // fills the inputs through showMalfunctionEditor1Ui, the text listeners fire and push the
        // same values straight back to the presenter.
        presenter.updateMalfunctionEditor();

    }

    /**
     * Binds every UI field; until this runs they are all null, so every other UI method depends on
     * onViewCreated having run first.
     */
    private void findViews(View view) {
        mContactNumberEt = view.findViewById(R.id.mContactNumberEt_malfunction_fragment_editor2);
        mContactNameEt = view.findViewById(R.id.mContactNameEt_malfunction_fragment_editor2);
        mContactEmailAddressEt = view.findViewById(R.id.mContactEmailAddressEt_malfunction_fragment_editor2);
        mSirIv = view.findViewById(R.id.mSirIv_malfunction_fragment_editor2);
        mMadamIv = view.findViewById(R.id.mMadamIv_malfunction_fragment_editor2);
        mSirLl = view.findViewById(R.id.mSirLl_malfunction_fragment_editor2);
        mMadamLl = view.findViewById(R.id.mMadamLl_malfunction_fragment_editor2);
        mCommitBtn = view.findViewById(R.id.commitBtn_malfunction_fragment_list);
        mIfNeedReplyLy = view.findViewById(R.id.if_need_reply_ly_malfunction_fragment_editor2);
        mIfNeedReplyCb = view.findViewById(R.id.if_need_reply_cb_malfunction_fragment_editor2);

    }


    private void initUI() {
        // 初始化必要的View，包含设置，监听器
        initViews(getView());
        setOnInteractListener();
    }

    private void initViews(View view) {
        //titlebar
        getToolBarManager().setTitle(R.string.malfunction_Contact_Info);

        //限制输入bytes
        mContactNameEt.setBytesLimit(40);
        // The limits count bytes rather than characters: 40 for the name and 15 for the number.
        // The email field is a plain EditText and gets no limit here.
        mContactNumberEt.setBytesLimit(15);

    }

    private void setSubmitBtn(){
        // The same flag drives both the toolbar submit and the bottom commit button, so the two
        // always agree after any edit.
        boolean canSubmit = presenter.isCanSubmitEnable();
        //设置titlebutton
        mToolBarManager.enableSubmit(canSubmit);
        //设置custom button
        mCommitBtn.setEnabled(canSubmit);
    }

    private void setOnInteractListener() {

        // The toolbar submit and the commit button call the same presenter method; the debounced
        // listener guards against rapid repeat clicks.
        getToolBarManager().showSubmitTv(true).clickSubmitTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // submit button clicked
                presenter.uploadAdditionMalfunction4Gv();
            }
        });

        //设置 custom commit button点击事件
        mCommitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.uploadAdditionMalfunction4Gv();
            }
        });

        //设置 联系人称谓Sir点击事件
        mSirLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The presenter is updated first and the icons are then redrawn locally from the
                // same code, rather than read back from the presenter.
                presenter.changeContactSalutation("1");
                setSalutationView("1");
            }
        });

        //设置 联系人称谓Madam点击事件
        mMadamLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.changeContactSalutation("2");
                setSalutationView("2");
            }
        });

        //设置 联系人姓名输入框输入变化事件
        mContactNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int can_add_count) {
                // Sends the whole current text on every change, not a delta, and then re-evaluates
                // whether submitting is allowed.
                presenter.changeContactName(mContactNameEt.getText().toString());
                //设置提交按钮状态
                setSubmitBtn();
            }
        });

        //设置 联系人号码输入框输入变化事件
        mContactNumberEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int can_add_count) {
                presenter.changeContactNumber(mContactNumberEt.getText().toString());
                //设置提交按钮状态
                setSubmitBtn();
            }
        });

        //设置 电子邮件输入框输入变化事件
        mContactEmailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for the setText and append calls in
                // showMalfunctionEditor1Ui, so prefilled text reaches the presenter and refreshes
                // the buttons.
                presenter.changeContactEmailAddress(s.toString());
                setSubmitBtn();
            }
        });

        //设置 if_need_reply_ly隐藏或者显示
        boolean if_show_need_reply_ly = getResources().getBoolean(R.bool.if_show_need_reply_ly);
        // The reply row is shown or hidden from a boolean resource, so resource qualifiers decide
        // it rather than code.
        SysRes.setVisibleOrGone(mIfNeedReplyLy,if_show_need_reply_ly);

    }

    /**
     * Called when hardware back has been pressed; returns the current upload arg as the activity result.
     */
    @Override
    public boolean onBackPressed() {
        // Snapshots the presenter's argument so the caller gets the edits made so far. The result
        // is RESULT_OK even when nothing was changed.
        MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg = presenter.getUploadBuzObjArg();
        Intent intent = new Intent();
        intent.putExtra(ARG_UploadMalfunctionArg,uploadBuzObjArg);
        getActivity().setResult(Activity.RESULT_OK,intent);
        return super.onBackPressed();
    }

    /**
     * @param arg 参数对象
     */
    @Override
    public void showMalfunctionEditor1Ui(MalfunctionServerInterface.UploadMalfunctionArg arg) {
        //显示联系人姓名
        String contactName = arg.getContactName();
        // Empty values and values that SysRes.isNotNAstring rejects leave the field untouched.
        // Clearing the field and then calling append leaves the cursor after the inserted text.
        if(!TextUtils.isEmpty(contactName) && SysRes.isNotNAstring(contactName)){
            mContactNameEt.setText("");
            mContactNameEt.append(contactName);
        }

        //显示联系人号码
        String contactNumber = arg.getContactNumber();
        if(!TextUtils.isEmpty(contactNumber)&& SysRes.isNotNAstring(contactNumber)){
            mContactNumberEt.setText("");
            mContactNumberEt.append(contactNumber);
        }

        //显示contactSalutation
        String contactSalutation = arg.getContactSalutation();
        // This runs unconditionally: a null value or any value other than "1" or "2" deselects
        // both icons.
        setSalutationView(contactSalutation);

        //显示联系人email
        String contractEmailAddress = arg.getContactEmailAddress();
        if(!TextUtils.isEmpty(contractEmailAddress)&& SysRes.isNotNAstring(contractEmailAddress)){
            mContactEmailAddressEt.setText("");
            mContactEmailAddressEt.append(contractEmailAddress);
        }
    }

    // 称谓: "1" 为 Sir, "2" 为 Madam
    private void setSalutationView(String contactSalutation) {
        // Calling equals on the literal means a null salutation gives false instead of throwing.
        boolean select2Sir = "1".equals(contactSalutation);
        mSirIv.setSelected(select2Sir);
        boolean select2Madam = "2".equals(contactSalutation);
        mMadamIv.setSelected(select2Madam);
    }

    /**
     * Most of the view callbacks below have empty bodies on this page; closePage and
     * action4submitSucc are the ones that act.
     */
    @Override
    public void action4saveSucc() {

    }

    @Override
    public void updateMalItemListUi() {

    }

    @Override
    public void showPictureEditUi(String malfunctionItemId) {

    }

    @Override
    public void closePage() {
        // Builds the state list page for the current activity and staff role and displays it
        // through backIfExistInstack.
        new MalfunctionStateListFragment.Builder(getActivity(),getAppStaffRole()).backIfExistInstack().display();
    }

    @Override
    public void showEditor2Page(String ifNeedReply) {

    }

    @Override
    public void action4submitSucc(ResultBean resultBean) {
        // The id from the server result selects which detail page to open.
        String malfunctionId = resultBean.getMalfunctionId();
        //附加跳转details
        getContainerView().exsitMalfunctionModule();
        getContainerView().showMalfunctionDetailPage(getActivity(),this,malfunctionId,getAppStaffRole());
    }

    @Override
    public void showPickMultiPictureUi(int selectable_count, MalItemListView.AddPictureListener OnInteractListener) {

    }

    @Override
    public void showMalItemAdditionUi(boolean isAdded) {

    }

    @Override
    public void showItemEditionUi(int index, MalfunctionBean.MalItemBean selectedEditItemBean){

    }


    /**
     * 初始化方法
     *
     */
    private void initArgs() {
    }

    private void reqDatas() {
    }


    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor2Fragment> implements Parcelable {
        private MalfunctionServerInterface.UploadMalfunctionArg mArg;

        public Builder(Context context, MalfunctionServerInterface.UploadMalfunctionArg mArg) {
            super(context);
            this.mArg = mArg;
        }

        @Override
        public MalfunctionEditor2Fragment create() {
            // The argument goes into the arguments bundle, where createPresenter reads it back,
            // instead of being passed to the fragment directly.
            MalfunctionEditor2Fragment nf = new MalfunctionEditor2Fragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_UploadMalfunctionArg, mArg);
            nf.setArguments(bundle);
            return nf;
        }

        @Override
        public String getPageTag() {
            return MalfunctionEditor2Fragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only a serializable object and no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only mArg is written, so the Parcel constructor must read exactly this one value
            // back; the context passed to the other constructor is not parcelled.
            dest.writeSerializable(this.mArg);
        }

        protected Builder(Parcel in) {
            // This mirrors writeToParcel: it reads the single serializable value in the same order
            // it was written.
            this.mArg = (MalfunctionServerInterface.UploadMalfunctionArg) in.readSerializable();
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) { return new Builder(source); }

            @Override
            public Builder[] newArray(int size) { return new Builder[size]; }
        };
    }

    ///////////Field area: UI type fields////////////
    EditTextByBytes mContactNumberEt;
    /**
     * Like the other view fields here, this is package-private and assigned in findViews, and it
     * stays null until onViewCreated has run.
     */
    EditTextByBytes mContactNameEt;
    EditText mContactEmailAddressEt;
    ImageView mSirIv;
    ImageView mMadamIv;
    LinearLayout mSirLl;
    LinearLayout mMadamLl;
    Button mCommitBtn;
    LinearLayout mIfNeedReplyLy;
    CheckBox mIfNeedReplyCb;

}
