/*
 * A door-opening screen that sends open requests to the shared OpenDoorPresenter singleton when
 * the door image is tapped or when ACTION_OPEN_DOOR is broadcast locally. When the view is created
 * it sets up the toolbar, the visitor link and a DisclaimerPresenter, then asks for location
 * access through a dialog and closes the activity if the user refuses. Each onStart binds the door
 * image and the log views again and renews the subscription to the presenter's user-message
 * stream. onResume registers the presenter once, and onDestroyView ends the subscriptions. The
 * presenter calls back through OpenDoorView to append log lines and to show the prize and no-prize
 * dialogs.
 */
package com.welbelia.accessImpl_acx.accessControl.page;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.accessImpl_acx.accessControl.base.AcFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.AccessControl;
import com.welbelia.access_acx.fun.accessControl.model.bean.AcUserMessage;
import com.welbelia.access_acx.fun.accessControl.model.bean.RewardBean;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.access_acx.fun.accessControl.presenter.OpenDoorPresenter;
import com.welbelia.access_acx.fun.accessControl.view.OpenDoorView;
import com.welbelia.access_acx.fun.accessControl.view.base.AcBaseFragment;
import com.welbelia.access_acx.util.Helper_BigDecimal;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.permissions.PermissionsManager;
import com.welbelia.utils.permissions.PermissionsResultAction;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AcHomeFragment
        extends AcBaseFragment<OpenDoorView, OpenDoorPresenter>
        implements OpenDoorView, DisclaimerView {

    /**
     * The filter adds this in setFilterAction and openDoor broadcasts it; setReceiverAction then
     * starts the same open request a tap on the door image starts.
     */
    public static final String ACTION_OPEN_DOOR = "actionOpenDoor";

    //*********************************************************************views
    private TextView mVisitorTv;

    //*********************************************************************values
    public static final String PAGE_TAG = AcHomeFragment.class.getSimpleName();
    /**
     * Built lazily on the first tip and reused after that; each showUserTipDialog call only swaps
     * in the new message.
     */
    private AlertDialog mAcUserMessageAlertDialog;
    /**
     * Created in initUI during onViewCreated, before initPermission uses it, and detached in
     * onDestroyView.
     */
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;


    //*********************************************************************vars
    private Subscription mUserMessageSubscription;

    //*********************************************************************override super

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acx_ac_fragment_access, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initPermission, because uiAction creates mDisclaimerPresenter and
        // initPermission shows its dialog.
        uiAction(view);
        initPermission();
    }

    private void initPermission() {
        // If location access is already granted, no dialog is shown and the screen stays usable
        // straight away.
        if (!isLocationPermission()) {
            mDisclaimerPresenter.showDialog(getString(R.string.positioning_is_not_turned_on_v4),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            dialog.dismiss();
                            // Asks for both coarse and fine location. The result comes back
                            // through onRequestPermissionsResult, which passes it to
                            // PermissionsManager, which then calls the action below.
                            PermissionsManager.getInstance()
                                    .requestPermissionsIfNecessaryForResult(
                                            getActivity(),
                                            new String[]{
                                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    Manifest.permission.ACCESS_FINE_LOCATION
                                            },
                                            new PermissionsResultAction() {
                                                // Nothing to do when access is granted; the door can
                                                // be opened as normal.
                                                @Override
                                                public void onGranted() {
                                                }

                                                @Override
                                                public void onDenied(String permission) {
                                                    // A denial closes the host activity and shows a
                                                    // toast explaining that location is needed for door
                                                    // opening.
                                                    getActivity().finish();
                                                    Toast.Short(getActivity(), "我们需要您的位置来为您提供开门服务哟");
                                                }
                                            }
                                    );
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        // The negative button leads to the same outcome as a denied permission:
                        // the activity is finished and the same toast is shown.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            Toast.Short(getActivity(), "我们需要您的位置来为您提供开门服务哟");
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionsManager never learns the result and the
        // PermissionsResultAction above is never called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    //*********************************************************************func
    void uiAction(View rootView) {
        findViews(rootView);
        initUI();
    }

    /**
     * This overload searches only the inflated root view; the no-argument findViews searches the
     * whole activity.
     */
    private void findViews(View rootView) {
        mVisitorTv = (TextView) rootView.findViewById(R.id.visitorTv_ac_layout_access);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

        createDisclaimerPresenter();
    }

    private void initViews() {
        // Without a toolbar manager, the title, colour and the link to the settings screen are all
        // skipped.
        if (getToolBarManager() != null) {
            getToolBarManager().init()
                    .showSettingTv(true)
                    .setTitle("手机开门");
            getToolBarManager().getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            getToolBarManager().clickSettingTv(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AcSettingFragment, where auto-open and shake-open are switched.
                    new AcSettingFragment.Builder(getActivity()).display();
                }
            });
        }
    }

    private void setOnInteractListener() {
        mVisitorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the visitor entry only shows a tip dialog through the same shared dialog
                // used for presenter messages.
                showUserTipDialog("访客功能暂未开放，敬请期待");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the door listener, the log views and the message subscription
        // are bound again after each stop/start cycle.
        findViews();
    }

    private void findViews() {
        // Searched through the activity, so the fragment's view must already be attached; by
        // onStart it is.
        ImageView doorImg = (ImageView) getActivity().findViewById(R.id.iv_access_control_ac_layout_access);
        doorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call as setReceiverAction, passing the user, estate and server-option
                // fields.
                OpenDoorPresenter.getInstance().click2OpenDoor(getActivity(), mUserToken, mEstateId, mServerOption);
            }
        });

        mLogScrollView = (ScrollView) getActivity().findViewById(R.id.scrollView_value_ac_fragment_access);
        mLogTextView = (TextView) getActivity().findViewById(R.id.textView_value_ac_fragment_access);

        // onStop does not unsubscribe, so the previous subscription is ended here. Without this,
        // each restart would add another subscriber and every message would show a dialog more
        // than once.
        if (null != mUserMessageSubscription && !mUserMessageSubscription.isUnsubscribed()) {
            mUserMessageSubscription.unsubscribe();
        }
        // Because the presenter is a singleton, messages may come from any open request. An error
        // only prints a trace, and in RxJava it ends the stream until the next onStart subscribes
        // again.
        mUserMessageSubscription = OpenDoorPresenter.getInstance().getUserMessageObservable()
                .subscribe(new Action1<AcUserMessage>() {
                    @Override
                    public void call(AcUserMessage acUserMessage) {
                        dealAcUserMessage(acUserMessage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The content is a string resource id resolved here. Only types 1 and 2 produce a dialog;
     * every other type is dropped without notice.
     */
    private void dealAcUserMessage(AcUserMessage acUserMessage) {
        String messageText = getString(acUserMessage.getMessageContentResId());
        int messageType = acUserMessage.getMessageType();
        if (1 == messageType
                || 2 == messageType) {
            showUserTipDialog(messageText);
        }
    }

    private void showUserTipDialog(String messageText) {
        // The dialog is bound to the activity current at the first call, with a confirm button
        // that only closes it.
        if (null == mAcUserMessageAlertDialog) {
            mAcUserMessageAlertDialog = new AlertDialog.Builder(getActivity())
                    .setPositiveButton(R.string.util_text_confirm, null)
                    .create();
        }
        mAcUserMessageAlertDialog.setMessage(messageText);
        mAcUserMessageAlertDialog.show();
    }

    /**
     * Found in onStart; showDoorLog writes to it, so log calls that arrive before onStart would
     * find it null.
     */
    private TextView mLogTextView;

    private ScrollView mLogScrollView;

    @Override
    public void showDoorLog(String log) {
        // Each entry is prefixed with a newline, so the first log leaves an empty first line and
        // every later one starts on its own line.
        mLogTextView.append("\n" + log);
        // Posted so the scroll runs after the appended text has been laid out; scrolling at once
        // could stop short of the new last line.
        mLogScrollView.post(new Runnable() {
            @Override
            public void run() {
                mLogScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The animation callbacks get no visual response on this screen.
     */
    @Override
    public void showDoorActionAnimation() {

    }

    @Override
    public void stopDoorActionAnimation() {

    }

    private ServerOption mServerOption;

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is shared, so the isRegister check keeps repeated resumes from registering
        // it with the activity a second time.
        if (!OpenDoorPresenter.getInstance().isRegister()) {
            OpenDoorPresenter.getInstance().register(getActivity());
        }
    }

    /**
     * Pausing and stopping only call the superclass methods; the subscriptions stay live until
     * onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The open and fail callbacks from here down have empty bodies; the user sees results only
     * through showDoorLog and the message dialogs.
     */
    @Override
    public void onAutoFeelOrShakeOpenSucc() {

    }

    @Override
    public void onAutoFeelOpenFail() {

    }

    @Override
    public void onShakeOpenFail() {

    }

    @Override
    public void onClickOpenSucc() {

    }

    @Override
    public void onClickOrShakeSearchFail() {

    }

    @Override
    public void onClickOpenDoorFail() {

    }

    @Override
    public void onStaffOpenClassRoom(String classNo) {
    }

    private String mEstateId;
    private OpenDoorUserBean mUserToken;

    @Override
    protected void setReceiverAction(String action, Intent intent) {
        // The superclass runs first. The action is not checked here, so every action delivered to
        // this receiver starts an open request.
        super.setReceiverAction(action, intent);

        OpenDoorPresenter.getInstance().click2OpenDoor(getActivity(), mUserToken, mEstateId, mServerOption);
    }

    @Override
    protected void setFilterAction(IntentFilter filter) {
        super.setFilterAction(filter);
        // Added on top of the superclass filter, so an openDoor broadcast reaches
        // setReceiverAction.
        filter.addAction(ACTION_OPEN_DOOR);
    }

    public static void openDoor(Context context) {
        // A local broadcast stays inside this app, and only a receiver registered with the filter
        // above picks it up.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_OPEN_DOOR));
    }

    @Override
    public OpenDoorPresenter createPresenter() {
        // Returns the singleton rather than a new presenter, so all screens share its state and
        // its message stream.
        return OpenDoorPresenter.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are ended so the presenter does not deliver to views that no longer
        // exist.
        if (null != mLogMessageSubscription && !mLogMessageSubscription.isUnsubscribed()) {
            mLogMessageSubscription.unsubscribe();
        }

        if (null != mUserMessageSubscription && !mUserMessageSubscription.isUnsubscribed()) {
            mUserMessageSubscription.unsubscribe();
        }

        // Relies on createDisclaimerPresenter having run in onViewCreated; otherwise
        // mDisclaimerPresenter would be null here.
        detachDisclaimerPresenter();
    }

    @Override
    public void showDisclaimerUi(String title, String context) {
    }

    /**
     * 设置没有中奖的对话框
     */
    @Override
    public void createNoPrizeDialog(RewardBean rewardBean) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        // Inflated with no parent, because the AlertDialog supplies the container through setView.
        View convertView = inflater.inflate(R.layout.acx_ac_dialog_no_prize, null);
        TextView hint_tv = (TextView) convertView.findViewById(R.id.ac_no_prize_tv);
        hint_tv.setText(rewardBean.getWords());
        AlertDialog lInputPickCodeAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(convertView)
                .create();
        lInputPickCodeAlertDialog.show();
        
        // Posted to the Looper of the calling thread, so it must be called on a thread that has
        // one, as the main thread does. The dialog closes itself after 3000 ms; the isShowing
        // check skips dismiss if it was already closed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(lInputPickCodeAlertDialog.isShowing()) {
                    lInputPickCodeAlertDialog.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * 根据抽奖结果弹出中奖对话框
     */
    @Override
    public void createPrizeDialog(RewardBean rewardBean) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.acx_ac_dialog_prize, null);

        ImageView imgResource = (ImageView) convertView.findViewById(R.id.ac_prize_img);
        TextView hint_tv = (TextView) convertView.findViewById(R.id.ac_prize_congratulation_title);
        TextView prize_value_tv = (TextView) convertView.findViewById(R.id.ac_prize_value_tv);
        TextView prize_name_tv = (TextView) convertView.findViewById(R.id.ac_prize_type_tv);
        TextView prize_type_tv= (TextView) convertView.findViewById(R.id.ac_prize_message_tv);
        TextView remain_chance_cnt_tv = (TextView) convertView.findViewById(R.id.ac_prize_remain_chance_cnt_tv);

        //  根据奖品类型设置信息
        long valueType = rewardBean.getValueType();
        // In this branch, prize_value_tv and prize_name_tv keep whatever text the layout gives
        // them, and only the message line is cleared.
        if (0L == valueType) {
            //  谢谢参与的奖品等级
            imgResource.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.lucky_draw_img2));
            hint_tv.setText(rewardBean.getWords());
            prize_type_tv.setText("");
            //  设置剩余抽奖次数
            remain_chance_cnt_tv.setText(String.valueOf(rewardBean.getSurplus()));
        } else {
            //  有实际奖品等级
            imgResource.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.lucky_draw_img));
            //  设置奖品价值
            prize_value_tv.setText(Helper_BigDecimal.getDecimalStringInteger(rewardBean.getValue()));
            // For type 1, getPrizeType and getPrizeMessage return the points label and text, and
            // for type 2 the cash label and text. Any other non-zero type gets empty strings while
            // still showing the prize image and value.
            prize_name_tv.setText(getPrizeType(valueType));
            prize_type_tv.setText(getPrizeMessage(valueType));
            //  设置剩余抽奖次数
            remain_chance_cnt_tv.setText(String.valueOf(rewardBean.getSurplus()));
        }


        Button check_bt = (Button) convertView.findViewById(R.id.ac_prize_check_bt);
        Button confirm_bt = (Button) convertView.findViewById(R.id.ac_prize_confirm_bt);

        final AlertDialog lInputPickCodeAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(convertView)
                .create();
        // Outside touches are ignored, so the dialog closes only through its two buttons.
        lInputPickCodeAlertDialog.setCanceledOnTouchOutside(false);
        lInputPickCodeAlertDialog.show();

        //  设置1->查看领奖记录
        check_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record list is opened before the dialog is dismissed; the isShowing check
                // makes a second tap harmless.
                showPrizeRecordList(getActivity());
                if (lInputPickCodeAlertDialog.isShowing()) {
                    lInputPickCodeAlertDialog.dismiss();
                }
            }
        });

        //  设置2->取消对话框
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lInputPickCodeAlertDialog.isShowing()) {
                    lInputPickCodeAlertDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取开门用户
     */
    @Override
    public Observable<OpenDoorUserBean> getOpenDoorUser() {
        // Observable.just evaluates its argument when this method runs, so the stream emits the
        // user configured at that moment, not at subscription time.
        return Observable.just(AccessControl.getInstance().getConfiguration().getOpenDoorUser());
    }

    /**
     * Attaching this fragment as the view lets the presenter call showDisclaimerUi, which does
     * nothing here; the presenter is used only for its showDialog.
     */
    private void createDisclaimerPresenter() {
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
    }

    private void detachDisclaimerPresenter() {
        // The false argument is passed to detachView when the view goes away.
        mDisclaimerPresenter.detachView(false);
    }

    private Subscription mLogMessageSubscription;

    /**
     * 获得奖品描述
     *
     * @param valueType 奖品类型
     * @return 奖品描述
     */
    private String getPrizeMessage(long valueType) {
        //  1:积分,2:现金
        if (1L == valueType) {
            return "您抽取到的积分可在您的积分中查看";
        } else if (2L == valueType) {
            return "您获得的现金可在您的帐户余额中查看";
        } else {
            return "";
        }
    }

    /**
     * 获得奖品类型
     *
     * @param valueType 奖品类型
     * @return 奖品类型
     */
    private String getPrizeType(long valueType) {
        // Uses the same 1/2 codes as getPrizeMessage, and any other value gives an empty unit.
        if (1L == valueType) {
            return "积分";
        } else if (2L == valueType) {
            return "元现金";
        } else {
            return "";
        }
    }

    //**********************************************************************public types
    public static class Builder extends AcFragmentBuilder<AcHomeFragment> implements Parcelable {
        public static final String FRAGMENT_ARG_USER_TOKEN = "FRAGMENT_ARG_userToken";

        public Builder(Context context) {
            super(context);
        }

        public Builder() {

        }

        @Override
        public AcHomeFragment create() {
            // The arguments bundle is empty, so the fragment reads no arguments when it is built.
            AcHomeFragment acHomeFragment = new AcHomeFragment();

            Bundle args = new Bundle();
            acHomeFragment.setArguments(args);
            return acHomeFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing; a Builder restored from a
         * parcel therefore holds only what its no-argument superclass constructor sets.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * The static CREATOR field is what Android uses to rebuild a Builder from a Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
