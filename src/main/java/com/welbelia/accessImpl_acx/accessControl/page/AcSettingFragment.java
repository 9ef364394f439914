/*
 * A settings screen with two toggles, auto-open and shake-open, each sent straight to
 * AcSettingFragmentPresenter when changed. Once the view exists, the fragment looks up its widgets
 * in the activity, hides the test panel, wires the toggle listeners and then asks the presenter
 * for updateUI. The presenter answers through updateToggleButtons, which sets the toggles to the
 * stored state. The nested Builder creates the page with an empty arguments bundle for display
 * from AcHomeFragment's toolbar.
 */
package com.welbelia.accessImpl_acx.accessControl.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welbelia.accessImpl_acx.accessControl.base.AcFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.presenter.AcSettingFragmentPresenter;
import com.welbelia.access_acx.fun.accessControl.view.AcSettingView;
import com.welbelia.access_acx.fun.accessControl.view.base.AcBaseFragment;
import com.welbelia.utils.resource.SysRes;
import com.zcw.togglebutton.ToggleButton;

public class AcSettingFragment
        extends AcBaseFragment<AcSettingView, AcSettingFragmentPresenter>
        implements AcSettingView {

    public static final String PAGE_TAG = AcSettingFragment.class.getSimpleName();

    //*********************************************************************views
    private ToggleButton mAutoToggleButton;
    private ToggleButton mShakeToggleButton;
    private LinearLayout mSetting4TestLl;

    private EditText mDelay4ConnectEt;
    private Button mDelay4ConnectBtn;

    private EditText mDelay4unlockEt;
    private Button mDelay4unlockBtn;

    private EditText mThresHoldEt;
    private Button mThresHoldBt;

    //*********************************************************************values
    private String mUserToken;

    //*********************************************************************override super

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.acx_ac_fragment_setting, container, false);
    }

    @Override
    public AcSettingFragmentPresenter createPresenter() {
        // Unlike AcHomeFragment, each screen gets a fresh presenter.
        return new AcSettingFragmentPresenter();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs during attach, before any view exists; at present initArgs has an empty body.
        dataAction();
    }

    //*********************************************************************func
    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        uiAction();
    }

    private void findViews() {
        // Looked up in the activity rather than the fragment root, which works only once this
        // fragment's layout is attached to it.
        mAutoToggleButton = (ToggleButton) getActivity().findViewById(R.id.AutoOpenDoor_toggleButton_ac_fragment_setting);
        mShakeToggleButton = (ToggleButton) getActivity().findViewById(R.id.ShakeOpenDoor_toggleButton_ac_fragment_setting);
        mSetting4TestLl = (LinearLayout) getActivity().findViewById(R.id.setting4test_ll_ac_fragment_setting);
        mDelay4ConnectEt = (EditText) getActivity().findViewById(R.id.delay4connect_et_ac_fragment_setting);
        mDelay4ConnectBtn = (Button) getActivity().findViewById(R.id.delay4connect_btn_ac_fragment_setting);
        mDelay4unlockEt = (EditText) getActivity().findViewById(R.id.delay4unlock_et_ac_fragment_setting);
        mDelay4unlockBtn = (Button) getActivity().findViewById(R.id.delay4unlock_btn_ac_fragment_setting);

        // The delay and threshold widgets are looked up but get no listeners; they sit in or
        // beside the panel that initViews hides.
        mThresHoldEt = (EditText) getActivity().findViewById(R.id.access_threshold_value_tv);
        mThresHoldBt = (Button) getActivity().findViewById(R.id.access_threshold_bt);
    }

    void uiAction() {
        initUI();
        // Must come after findViews and initUI, because the presenter's callback
        // updateToggleButtons writes to the toggle fields.
        presenter.updateUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        initToolbar();
        // Hides the test-settings panel, so the delay fields are not shown to the user.
        SysRes.setVisibleOrGone(mSetting4TestLl, false);
    }

    private void initToolbar() {
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle("开门设置")
                    .showSettingTv(false);
            getToolBarManager().getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }

    private void setOnInteractListener() {
        mAutoToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Every flip is sent to the presenter at once with the current activity; there is
                // no separate save step.
                presenter.setAutoOpenDoor(getActivity(), mUserToken, on);
            }
        });

        mShakeToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                presenter.setShakeOpenDoor(getActivity(), mUserToken, on);
            }
        });

    }

    /**
     * Only the first two flags change the UI; alwaysSuccWhenConnect is received but not shown on
     * this screen.
     */
    @Override
    public void updateToggleButtons(boolean autoOpenDoor, boolean shakeOpenDoor, boolean alwaysSuccWhenConnect) {
        if (autoOpenDoor) {
            mAutoToggleButton.setToggleOn();
        } else {
            mAutoToggleButton.setToggleOff();
        }

        if (shakeOpenDoor) {
            mShakeToggleButton.setToggleOn();
        } else {
            mShakeToggleButton.setToggleOff();
        }
    }

    /**
     * The empty state gets no visual change here.
     */
    public void showEmptyUI() {

    }

    private void initArgs() {
    }

    //**********************************************************************public types
    public static class Builder extends AcFragmentBuilder<AcSettingFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AcSettingFragment create() {
            // Built with an empty arguments bundle, the same as AcHomeFragment.Builder.
            AcSettingFragment acSettingFragment = new AcSettingFragment();

            Bundle args = new Bundle();
            acSettingFragment.setArguments(args);
            return acSettingFragment;
        }

        @Override
        public String getPageTag() {
            // This tag matches the class's simple name through PAGE_TAG.
            return PAGE_TAG;
        }
    }
}
