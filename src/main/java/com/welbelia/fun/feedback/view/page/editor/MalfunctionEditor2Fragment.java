/*
 * Lets the user enter contact details for the malfunction whose id arrives through Builder
 * arguments: name, number, email, one of three salutations and, when a boolean resource allows it,
 * a need-reply toggle. Each edit is passed straight to MalfunctionEditor2Presenter, and after text
 * edits the fragment asks presenter.isCanSubmitEnable whether the submit controls may be enabled.
 * The presenter is built from the arguments. Views are bound and listeners attached in
 * onViewCreated, and only after that is presenter.updateMalfunctionEditor called, so callbacks
 * such as showMalfunctionDetailUi find wired views. Submitting calls uploadAdditionMalfunction,
 * and closePage picks its exit route from another boolean resource.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionEditor2Presenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

public class MalfunctionEditor2Fragment extends
        MalfunctionBaseFragment<MalfunctionEditor2View, MalfunctionEditor2Presenter>
        implements MalfunctionEditor2View {


    /**
     * Returned by Builder.getPageTag, so every built instance is tagged with this class's simple
     * name.
     */
    public static final String PAGE_TAG = MalfunctionEditor2Fragment.class.getSimpleName();

    /**
     * These view fields stay null until findViews runs from onViewCreated; the listeners and the
     * show callbacks assume it has already run.
     */
    EditTextByBytes mContactNumberEt;
    EditTextByBytes mContactNameEt;
    EditText mContactEmailAddressEt;

    /**
     * Selection markers for the three salutation options; setSalutationView leaves at most one of
     * them selected.
     */
    ImageView mSirIv;
    ImageView mMadamIv;
    ImageView mMsIv;

    /**
     * Tappable rows around the markers; a click on a row sends that row's salutation literal to
     * the presenter and the markers.
     */
    LinearLayout mSirLl;
    LinearLayout mMadamLl;
    LinearLayout mMsLl;
    Button mCommitBtn;
    LinearLayout mIfNeedReplyLy;
    /**
     * Its selected state is the need-reply value itself; the click handler reads it, flips it and
     * reports the new value.
     */
    ImageView mIfNeedReplyCb;

    /**
     * Captures the malfunction id and hands it to a new fragment through its argument bundle,
     * which createPresenter later reads under ARG_MALFUNCTION_ID.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor2Fragment>
            implements Parcelable {

        public static final String ARG_MALFUNCTION_ID = "ARG_MALFUNCTION_ID";

        private String lMalfunctionId;

        public Builder(Context context, String lMalfunctionId) {
            super(context);
            this.lMalfunctionId = lMalfunctionId;
        }

        @Override
        public MalfunctionEditor2Fragment create() {
            MalfunctionEditor2Fragment malfunctionEditor2Fragment = new MalfunctionEditor2Fragment();
            Bundle bundle = new Bundle();
            // The key must match the one createPresenter reads; a null id is stored as it is.
            bundle.putString(ARG_MALFUNCTION_ID, lMalfunctionId);
            malfunctionEditor2Fragment.setArguments(bundle);
            return malfunctionEditor2Fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {

        }

        protected Builder(android.os.Parcel in) {

        }

        /**
         * Parcelable factory that rebuilds a Builder through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(android.os.Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
                // The page start and end calls, and the resume and pause calls, are paired across
                // onResume and onPause, so the analytics page time covers only the period while
                // this page is resumed.
                MobclickAgent.onPageStart("意见回馈提交页");
                MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
                MobclickAgent.onPageEnd("意见回馈提交页");
                MobclickAgent.onPause(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_editor2, container, false);
    }

    @Override
    public MalfunctionEditor2Presenter createPresenter() {
        // getArguments returns null unless the fragment came from Builder.create, so creating it
        // any other way fails here on getString.
        Bundle bundle = getArguments();
        String malfunctionId = bundle.getString(Builder.ARG_MALFUNCTION_ID);
        return new MalfunctionEditor2Presenter(malfunctionId);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard for each field while the views still exist, before super tears the
        // view hierarchy down.
        SysRes.showSoftInputOrNot(mContactNameEt, false);
        SysRes.showSoftInputOrNot(mContactNumberEt, false);
        SysRes.showSoftInputOrNot(mContactEmailAddressEt, false);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs initArgs and then reqDatas at attach time, before any view of this fragment exists.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // findViews must come first because initUI attaches listeners to the fields it fills. The
        // presenter refresh comes last so that any callback it triggers sees wired views.
        findViews(getView());
        initUI();
        presenter.updateMalfunctionEditor();
    }

    private void findViews(View view) {
        mContactNumberEt = (EditTextByBytes) view.findViewById(R.id.mContactNumberEt_malfunction_fragment_editor2);
        mContactNameEt = (EditTextByBytes) view.findViewById(R.id.mContactNameEt_malfunction_fragment_editor2);
        mContactEmailAddressEt = (EditText) view.findViewById(R.id.mContactEmailAddressEt_malfunction_fragment_editor2);
        mSirIv = (ImageView) view.findViewById(R.id.mSirIv_malfunction_fragment_editor2);
        mMadamIv = (ImageView) view.findViewById(R.id.mMadamIv_malfunction_fragment_editor2);
        mMsIv = (ImageView) view.findViewById(R.id.mMsIv_malfunction_fragment_editor2);
        mSirLl = (LinearLayout) view.findViewById(R.id.mSirLl_malfunction_fragment_editor2);
        mMadamLl = (LinearLayout) view.findViewById(R.id.mMadamLl_malfunction_fragment_editor2);
        mMsLl = (LinearLayout) view.findViewById(R.id.mMsLl_malfunction_fragment_editor2);
        mCommitBtn = (Button) view.findViewById(R.id.commitBtn_malfunction_fragment_list);
        mIfNeedReplyLy= (LinearLayout) view.findViewById(R.id.if_need_reply_ly_malfunction_fragment_editor2);
        mIfNeedReplyCb= (ImageView) view.findViewById(R.id.if_need_reply_cb_malfunction_fragment_editor2);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Registers the host activity with the skin manager before the title and limits are set.
        SkinManager.getInstance().register(getActivity());
        mToolBarManager.setTitle(R.string.malfunction_新事项);
        // The widget's byte limit caps the name at 40 and the number at 15.
        mContactNameEt.setBytesLimit(40);
        mContactNumberEt.setBytesLimit(15);
    }

    private void setSubmitBtn() {
        // When the flag is false, the toolbar submit control and the commit button keep whatever
        // enabled state they already have. When it is true, both follow the same presenter answer.
        if (getResources().getBoolean(R.bool.if_listen_to_submit_btn_status)) {
            boolean canSubmitEnable = presenter.isCanSubmitEnable();
            mToolBarManager.enableSubmit(canSubmitEnable);
            mCommitBtn.setEnabled(canSubmitEnable);
        }
    }

    private void setOnInteractListener() {
        // The flag decides which submit control is visible. The toolbar listener is attached
        // either way, but the bottom commit button is shown and wired only when the toolbar one is
        // hidden. Both routes call uploadAdditionMalfunction.
        boolean showSubmitOnToolBar = getResources().getBoolean(R.bool.if_show_submit_on_tool_bar);
        getToolBarManager().showSubmitTv(showSubmitOnToolBar)
                .clickSubmitTv(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(final View v) {
                        super.showMethodPathInLogCat();
                        presenter.uploadAdditionMalfunction();
                    }
                });

        SysRes.setVisibleOrGone(mCommitBtn, !showSubmitOnToolBar);
        if (!showSubmitOnToolBar) {
            mCommitBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(final View v) {
                    super.showMethodPathInLogCat();
                    presenter.uploadAdditionMalfunction();
                }
            });
        }

        mSirLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The literal must equal the one in setSalutationView exactly or no marker lights
                // up. The presenter is updated before the view, so both carry the same value.
                String salutation = "先生";
                presenter.changeContactSalutation(salutation);
                setSalutationView(salutation);
            }
        });

        mMadamLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String salutation = "女士";
                presenter.changeContactSalutation(salutation);
                setSalutationView(salutation);
            }
        });

        mMsLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String salutation = "小姐";
                presenter.changeContactSalutation(salutation);
                setSalutationView(salutation);
            }
        });

        mContactNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                // Reads the field's full current text rather than using the count argument, then
                // rechecks whether submit may be enabled.
                presenter.changeContactName(mContactNameEt.getText().toString());
                setSubmitBtn();
            }
        });

        mContactNumberEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                presenter.changeContactNumber(mContactNumberEt.getText().toString());
                setSubmitBtn();
            }
        });

        mContactEmailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Only afterTextChanged is used, so the presenter gets the whole text once per edit.
            // setText in showMalfunctionDetailUi also fires it, which writes the loaded address
            // back to the presenter and rechecks submit.
            @Override
            public void afterTextChanged(Editable s) {
                presenter.changeContactEmailAddress(s.toString());
                setSubmitBtn();
            }
        });
        //是否需要反馈留言框是否显示
        final boolean showNeedReplyLy = getResources().getBoolean(R.bool.if_show_need_reply_ly);
        // When the row is hidden it gets no click listener, so the toggle cannot be changed from
        // this page.
        SysRes.setVisibleOrGone(mIfNeedReplyLy, showNeedReplyLy);
        if(showNeedReplyLy){
            mIfNeedReplyLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // For example, an unselected marker becomes selected and the presenter receives
                   // true; a second tap sends false.
                   boolean ifNeedReply = mIfNeedReplyCb.isSelected();
                    mIfNeedReplyCb.setSelected(!ifNeedReply);
                    presenter.changeIfNeedReplyStatus(!ifNeedReply);
                }
            });
        }
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {

    }

    @Override
    public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {
        // Salutation marker state is derived from the bean's string: a null or unrecognised value
        // leaves all three markers unselected.
        String contactName = malfunctionBean.getContactName();
        mContactNameEt.setText(contactName);
        String contactNumber = malfunctionBean.getContactNumber();
        mContactNumberEt.setText(contactNumber);
        String contactSalutation = malfunctionBean.getContactSalutation();
        setSalutationView(contactSalutation);
        String contactEmailAddress = malfunctionBean.getContactEmailAddress();
        mContactEmailAddressEt.setText(contactEmailAddress);

        // Applies the stored need-reply value only when the row is shown, matching the visibility
        // check in setOnInteractListener.
        if(getResources().getBoolean(R.bool.if_show_need_reply_ly)){
            boolean needReply = malfunctionBean.isNeedReply();
            mIfNeedReplyCb.setSelected(needReply);
        }
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {

    }

    @Override
    public void showFailMalfunctionDetailUi() {

    }

    @Override
    public void showMalfunctionEditor2Ui() {

    }

    /**
     * Each comparison calls equals on the literal, so a null argument just yields false for all
     * three. For example, passing the second literal selects only mMadamIv and clears the other
     * two markers.
     */
    private void setSalutationView(String contactSalutation) {
        String sir = "先生";
        boolean isSir = sir.equals(contactSalutation);
        mSirIv.setSelected(isSir);
        String madam = "女士";
        boolean isMadam = madam.equals(contactSalutation);
        mMadamIv.setSelected(isMadam);
        String ms = "小姐";
        boolean isMs = ms.equals(contactSalutation);
        mMsIv.setSelected(isMs);
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void closePage() {
        // A true flag finishes the whole activity. Otherwise the list fragment is shown through
        // its Builder, with backIfExistInstack and clearFragmentStack chained before display.
        if (getResources().getBoolean(R.bool.go_back_home_after_malfunction_succ)) {
            getActivity().finish();
        } else {
            new MalfunctionListFragment.Builder(getActivity()).backIfExistInstack().clearFragmentStack().display();
        }
    }
}
