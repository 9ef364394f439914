/*
 * Android fragment that shows one access locker and drives its lock board and scanner through
 * system broadcasts. When the view is created it builds three presenters for the locker's details,
 * heartbeat and QR-code check, registers a receiver for hardware result actions, and broadcasts a
 * request to open the scanner. A scan result goes to the QR presenter; on success the returned
 * access name is parsed into a board and door, and an open-door broadcast is sent. Lock-board
 * replies update the door beans held by the detail presenter and are pushed to whichever
 * subscriber was stored last for an open or status request. Every step is logged into an on-screen
 * text box through showLog.
 */
package com.welbelia.access_acx.fun.accesslocker.view.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsVerifyQRCodeView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlLockerBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsVerifyQRCodePresenter;
import com.welbelia.access_acx.fun.accesslocker.model.AccessLockerServerInterface;
import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.access_acx.fun.accesslocker.model.bean.OpenLockDoorResultBean;
import com.welbelia.access_acx.fun.accesslocker.presenter.AccessLockerCallHeartByLockersPresenter;
import com.welbelia.access_acx.fun.accesslocker.presenter.AccessLockerDetailPresenter;
import com.welbelia.access_acx.fun.accesslocker.view.base.AccessLockerBaseFragment;
import com.welbelia.access_acx.fun.accesslocker.view.base.AccessLockerBaseFragmentBuilder;
import com.welbelia.access_acx.fun.accesslocker.view.inter.AccessLockerCallHeartByLockersView;
import com.welbelia.access_acx.fun.accesslocker.view.inter.AccessLockerDetailView;
import com.welbelia.access_acx.fun.accesslocker.view.inter.LockerDeviceOperationView;
import com.welbelia.access_acx.fun.accesslocker.view.page.utils.Util;
import com.welbelia.access_acx.fun.accesslocker.view.page.utils.VLog;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Implements four view interfaces so the three presenters can call back into it.
 * LockerDeviceOperationView supplies openLockDoor, updateLockerDoorAllStatusObservable and
 * showLog.
 */
public class AccessLockerDetailFragment extends AccessLockerBaseFragment implements AccessLockerDetailView, LockerDeviceOperationView, AccessLockerCallHeartByLockersView, AccessCredentialsVerifyQRCodeView {

    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = AccessLockerDetailFragment.class.getSimpleName();
    /**
     * Error type given to OpenLockDoorException when a board or door number falls outside the
     * checkBoardId or checkLockId range.
     */
    public static final int ERROR_TYPE_AddrIndexOutOfBound = 1;

    //Presenters
    private AccessLockerDetailPresenter mAccessLockerDetailPresenter;
    /**
     * All three presenters are created in onViewCreated and detached in onDestroyView, so calls
     * that use them are only valid between those two callbacks.
     */
    private AccessCredentialsVerifyQRCodePresenter mAccessCredentialsVerifyQRCodePresenter;
    private AccessLockerCallHeartByLockersPresenter mAccessLockerCallHeartByLockersPresenter;

    //////////////////////////////////////////////
    //Fragment Builder
    //////////////////////////////////////////////
    public static class Builder extends AccessLockerBaseFragmentBuilder<AccessLockerDetailFragment> implements Parcelable{
        //Argrument Constants
        private String mAccessLockerId;

        /**
         * Keeps the locker id until create() writes it into the fragment's arguments.
         */
        public Builder(Context context, String accessLockerId){
            super(context);
            mAccessLockerId = accessLockerId;
        }

        @Override
        public AccessLockerDetailFragment create() {
            // Passes the id through setArguments rather than a field, so the fragment can read it
            // back under ARG_AccessLockerId in onViewCreated after being recreated.
            AccessLockerDetailFragment fragment = new AccessLockerDetailFragment();
            Bundle args = new Bundle();
            //Put argument to bundle
            args.putString(ARG_AccessLockerId, mAccessLockerId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /////////////////////////////////////////
        //Parcelable stuff
        /////////////////////////////////////////
        protected Builder(Parcel in) {
            // Only the locker id is restored from the parcel; the read order must match
            // writeToParcel.
            mAccessLockerId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the single string that the Parcel constructor reads back.
            dest.writeString(mAccessLockerId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static CREATOR field that the Parcelable contract requires in order to rebuild Builders
         * from a Parcel.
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
    /**
     * Bundle key shared by Builder.create and onViewCreated.
     */
    private static final String ARG_AccessLockerId = "ARG_AccessLockerId";
    //////////////////////////////////////////////
    //View
    //////////////////////////////////////////////
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    TextView mTitleTv;
    ImageView mIconIv;
    /**
     * Log sink: every showLog call appends here, and the clear button empties it.
     */
    public EditText mResultShow;
    public View mClearEtBtn;
    /**
     * When checked, the infrared query handler writes the raw arrays and the updated locker bean
     * to the log.
     */
    public CheckBox mLogLockerDoorStatusCb;
    //////////////////////////////////////////////
    //Sys Override
    //////////////////////////////////////////////
    @Override
    public void onAttach(Activity activity) {
        // Runs before any view exists; dataAction only calls initArgs, which does nothing.
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.acx_accesslocker_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment was made by Builder.create; without arguments getArguments returns
        // null and this line throws.
        String accessLockerId = getArguments().getString(ARG_AccessLockerId);
        // Presenters attach after the view exists, so their callbacks can reach views found in
        // uiAction.
        mAccessLockerDetailPresenter = new AccessLockerDetailPresenter(accessLockerId);
        mAccessLockerDetailPresenter.attachView(this);
        mAccessLockerCallHeartByLockersPresenter = new AccessLockerCallHeartByLockersPresenter();
        mAccessLockerCallHeartByLockersPresenter.attachView(this);
        mAccessCredentialsVerifyQRCodePresenter = new AccessCredentialsVerifyQRCodePresenter(accessLockerId);
        mAccessCredentialsVerifyQRCodePresenter.attachView(this);
        // Finds views before the load request and before the receiver is registered, so showLog
        // has a target when the first broadcast arrives.
        uiAction();

        // Starts loading the locker; on success showAccessLockerDetailUi sends a heartbeat with
        // the loaded bean.
        mAccessLockerDetailPresenter.updateAccessLockerDetail();

        // Many of these actions are registered, but the handlers react only to scanresult,
        // unlockingcontent, expressopendoorstateresult, queryLockInfraredresult,
        // queryInfraredresult, settingboarsid_result and modifytimeout_result. Other intents reach
        // onReceive and fall through both handlers.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.hal.meter.result");
        intentFilter.addAction("android.intent.action.hal.meter.setaddr.result");
        intentFilter.addAction("android.intent.action.hal.temperature.fantemp.result");
        intentFilter.addAction("android.intent.action.hal.temperature.worktemp.result");
        intentFilter.addAction("android.intent.action.hal.temperature.heattemp.result");
        intentFilter.addAction("android.intent.action.hal.temperature.currtemp.result");
        intentFilter.addAction("android.intent.action.hal.barcodescanner.scandata");
        intentFilter.addAction("android.intent.action.scanresult");
        intentFilter.addAction("android.intent.action.hal.printer.result.status");
        intentFilter.addAction("android.intent.action.hal.printer.result.haspaper");
        intentFilter.addAction("android.intent.action.hal.printer.supportsize.result");
        intentFilter.addAction("android.intent.action.hal.printer.result.needmore");
        intentFilter.addAction("android.intent.action.hal.iocontroller.querydata");
        intentFilter.addAction("android.intent.action.hal.iocontroller.batchopen.result");
        intentFilter.addAction("android.intent.action.unlockingcontent");
        intentFilter.addAction("android.intent.action.expressopendoorstateresult");
        intentFilter.addAction("android.intent.action.queryLockInfraredresult");
        intentFilter.addAction("android.intent.action.queryInfraredresult");
        intentFilter.addAction("android.intent.action.settingboarsid_result");
        intentFilter.addAction("android.intent.action.modifytimeout_result");
        intentFilter.addAction("android.intent.action.hal.boxinfo.result");
        intentFilter.addAction("android.intent.action.rfid_read_result");
        intentFilter.addAction("android.intent.action.hal.identitycard.read.result");
        intentFilter.addAction("android.intent.action.hal.compressor.get_current_temp_result");
        intentFilter.addAction("android.intent.action.hal.compressor.set_compressor_state_result");
        intentFilter.addAction("android.intent.action.hal.compressor.set_target_temp_result");
        intentFilter.addAction("android.intent.action.hal.compressor.set_parameter_result");
        intentFilter.addAction("android.intent.action.hal.compressor.set_light_state_result");
        intentFilter.addAction("android.intent.action.hal.compressor.get_parameter_result");
        intentFilter.addAction("android.intent.action.hal.compressor.get_running_state_result");
        intentFilter.addAction("android.intent.action.hal.compressor.get_target_temp_result");
        intentFilter.addAction("android.intent.action.hal.compressor.modify_board_id_result");
        intentFilter.addAction("android.intent.action.hal.weight.get_weight_result");
        intentFilter.addAction("android.intent.action.hal.weight.zero_clearing_result");
        intentFilter.addAction("android.intent.action.hal.weight.modify_board_id_result");
        intentFilter.addAction("android.intent.action.hal.weight.calibration_result");
        // Registered on the activity, so it must be unregistered in onDestroyView; otherwise it
        // keeps delivering intents to a dead view.
        getActivity().registerReceiver(mReceiver, intentFilter);

        // Broadcast asking the scanner service to start; its readings come back as scanresult.
        Intent intent = new Intent("android.intent.action.openscan");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches all three presenters created in onViewCreated, then drops the receiver
        // registered there.
        mAccessLockerDetailPresenter.detachView(false);
        mAccessLockerCallHeartByLockersPresenter.detachView(false);
        mAccessCredentialsVerifyQRCodePresenter.detachView(false);
        getActivity().unregisterReceiver(mReceiver);
    }
    //////////////////////////////////////////////
    //Action
    //////////////////////////////////////////////
    void dataAction(){
        initArgs();
    }

    void uiAction(){
        // getView is non-null only after onCreateView returns, so uiAction must be called from
        // onViewCreated or later.
        findViews(getView());
        initUI();
    }
    //////////////////////////////////////////////
    //Init
    //////////////////////////////////////////////
    private void initArgs() {

    }
    //////////////////////////////////////////////
    //Init UI
    //////////////////////////////////////////////
    private void findViews(View view){
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_accesslocker_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_accesslocker_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_accesslocker_fragment_detail);
        mTitleTv = (TextView) view.findViewById(R.id.titleTv_accesslocker_fragment_detail);
        mIconIv = (ImageView) view.findViewById(R.id.iconIv_accesslocker_fragment_detail);
        mResultShow = (EditText) view.findViewById(R.id.result_show_accesslocker_fragment_detail);
        mClearEtBtn = view.findViewById(R.id.clearEtBtn_accesslocker_fragment_detail);
        mLogLockerDoorStatusCb = (CheckBox) view.findViewById(R.id.logLockerDoorStatusCb_accesslocker_fragment_detail);
    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        getToolBarManager().setTitle("AccessLocker Detail");
    }

    private void setOnInteractListener(){
        // Debounced so repeated taps fire once; it only clears the log text.
        mClearEtBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mResultShow.setText("");
            }
        });
    }
    //////////////////////////////////////////////
    //View Callback
    //////////////////////////////////////////////
    @Override
    public void showAccessLockerDetailUi() {
        // Heartbeat uses the bean the detail presenter just loaded, so it runs only after a
        // successful load.
        mAccessLockerCallHeartByLockersPresenter.callHeartByLockers(mAccessLockerDetailPresenter.getAccessLockerBean());
    }

    @Override
    public void showLoadingAccessLockerDetailUi() {

    }

    @Override
    public void showEmptyAccessLockerDetailUi() {

    }

    @Override
    public void showFailAccessLockerDetailUi() {

    }

    @Override
    public void verifyQRCodeFailUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg) {

    }

    @Override
    public void verifyQRCodeSuccUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg, ResultBean resultBean) {
        // The access name returned by the server is expected as "board,door". The success callback
        // ignores the result, and errors from parsing or range checks are only printed.
        // Subscribing also replaces the stored open-door subscriber.
        openLockDoor(resultBean.getAccessName()).subscribe(new Action1<OpenLockDoorResultBean>() {
            @Override
            public void call(OpenLockDoorResultBean openLockDoorResultBean) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void callHeartByLockersSuccUi(AccessLockerServerInterface.AccessLockersHeartByDeviceArg arg, com.welbelia.access_acx.fun.accesslocker.model.bean.ResultBean resultBean) {

    }

    @Override
    public void callHeartByLockersFailUi(AccessLockerServerInterface.AccessLockersHeartByDeviceArg arg) {

    }

    //////////////////////////////////////////////
    //Device Receive
    //////////////////////////////////////////////
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Every intent goes to both handlers; each one picks its actions by name, so at most one
        // reacts.
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                go2ScannerIntentHandler(intent);
                go2LockBoardIntentHandler(intent);
            }
        }
    };
    //////////////////////////////////////////////
    //Device Action
    //////////////////////////////////////////////
    protected void go2ScannerIntentHandler(Intent intent) {
        // equals is called on the action, so the intent must carry an action.
        String action = intent.getAction();
        if (action.equals("android.intent.action.scanresult")) {
            showLog(Util.getFormatTime());
            // Reads the scanned text from contentResult and trims it before verification.
            String result = intent.getStringExtra("contentResult").trim();
            showLog("扫描结果:" + result + "\n\n");
            // A verified code leads to verifyQRCodeSuccUi, which opens the door.
            mAccessCredentialsVerifyQRCodePresenter.verifyQRCode(result);

        }
    }

    @Override
    public Observable<OpenLockDoorResultBean> openLockDoor(String accessName) {
        try{
            // Example: "3,12" gives board 3 and door 12. "3" throws ArrayIndexOutOfBoundsException
            // and "a,1" throws NumberFormatException; both become error Observables. Fields after
            // the second are ignored.
            String[] accessNames = accessName.split(",");
            return openLockDoor(Integer.parseInt(accessNames[0]), Integer.parseInt(accessNames[1]));
        }catch(NumberFormatException e){
            return Observable.<OpenLockDoorResultBean>error(e);
        }catch(ArrayIndexOutOfBoundsException e){
            return Observable.<OpenLockDoorResultBean>error(e);
        }
    }

    public Observable<OpenLockDoorResultBean> openLockDoor(int boardId, int doorIndex){
        // Checks the range before anything is sent; for example, board 65 or door 0 returns an
        // error and broadcasts nothing.
        if(!checkBoardId(boardId) || !checkLockId(doorIndex))
            return Observable.<OpenLockDoorResultBean>error(new OpenLockDoorException(ERROR_TYPE_AddrIndexOutOfBound, "输入的箱号不正确"));
        // The broadcast goes out as soon as this method runs, not when the Observable is
        // subscribed.
        Intent intent = new Intent("android.intent.action.expressopendoor");
        intent.putExtra("boardid", boardId);
        intent.putExtra("lockid", doorIndex);
        intent.putExtra("pagesign", "open");
        getActivity().sendBroadcast(intent);
        // The result arrives later through the receiver and is pushed to this subscriber
        return Observable.<OpenLockDoorResultBean>create(new Observable.OnSubscribe<OpenLockDoorResultBean>() {
            @Override
            public void call(Subscriber<? super OpenLockDoorResultBean> subscriber) {
                // Only the most recent subscriber is kept, and the receiver feeds it with onNext;
                // onCompleted is never called here.
                mOpenLockDoorResultSubscriber = subscriber;
            }
        });
    }

    /**
     * Throwable passed to onError for out-of-range addresses.
     */
    private class OpenLockDoorException extends Throwable{
        public OpenLockDoorException(int errorType, String msg) {

        }
    }

    protected void go2LockBoardIntentHandler(Intent intent) {
        String action = intent.getAction();

        // Reply to an open-door request: contentResult is "error", "true" or another string, for
        // one board and lock.
        if (action.equals("android.intent.action.unlockingcontent")) {

            int boardId = intent.getIntExtra("boardid", 0);
            int lockId = intent.getIntExtra("lockid", 0);
            String result = intent.getStringExtra("contentResult");

            // Finds the door bean by board and lock; null means the address is not part of this
            // locker, so only the log line is written.
            AccessControlLockerBean controlLockerBean = mAccessLockerDetailPresenter.getAccessLockerBean().getLockerDoor8Addr(boardId, lockId);
            if(controlLockerBean!=null){
                // "error" marks the door disconnected; only "true" marks it open. For example,
                // "false" means connected and closed.
                controlLockerBean.setConnectState(!"error".equals(result));
                controlLockerBean.setOpenState("true".equals(result));
                // The goods state is set to true on every open reply, whatever the result.
                controlLockerBean.setGoodsState(true);
                if(mOpenLockDoorResultSubscriber!=null){
                    // Delivers the updated door to the subscriber of the latest openLockDoor call.
                    mOpenLockDoorResultSubscriber.onNext(new OpenLockDoorResultBean(controlLockerBean));
                }
            }
            printLockStateLog(intent);
        }
        // Starts a new if-chain; an action can still match only one branch.
        if (action.equals("android.intent.action.expressopendoorstateresult")) {
            printLockStateLog(intent);
        }
        else if (action.equals("android.intent.action.queryLockInfraredresult")) {

            AccessLockerBean accessLockerBean = mAccessLockerDetailPresenter.getAccessLockerBean();
            ArrayList<AccessControlLockerBean> accessControlLockerBean = accessLockerBean.getAccessControlList();

            // contentResult 1 means the board answered; anything else takes the not-detected
            // branch.
            int contentResult = intent.getIntExtra("contentResult", 0);
            int boardId = intent.getIntExtra("boardid", 0);
            boolean[] lockStates = intent.getBooleanArrayExtra("lockstate");
            boolean[] irStates = intent.getBooleanArrayExtra("irstate");

            boolean printLog = mLogLockerDoorStatusCb.isChecked();
            if (printLog) {
                showLog(Util.getFormatTime());
                showLog("PARAM_CONTENT_RESULT = " + contentResult);
                showLog("PARAM_BOARD_ID = " + boardId);
                StringBuilder buf = new StringBuilder();
                // Pads true with two spaces to line up with false, adds extra space after every
                // 4th entry and a line break after every 8th. For example, i=3 adds four spaces,
                // and i=7 adds four spaces and then a new indented line.
                for(int i=0; lockStates != null && i<lockStates.length; i++){
                    boolean b = lockStates[i];
                    buf.append(b + (b?"  ":""));
                    buf.append(" , ");
                    if((i%4==3))
                        buf.append("    ");
                    if((i%8==7))
                        buf.append("\n    ");
                }
                showLog("PARAM_LOCK_STATE = \n    " + buf.toString());
                buf = new StringBuilder();
                for(int i=0; irStates != null && i<irStates.length; i++){
                    boolean b = irStates[i];
                    buf.append(b + (b?"  ":""));
                    buf.append(" , ");
                    if((i%4==3))
                        buf.append("    ");
                    if((i%8==7))
                        buf.append("\n    ");
                }
                showLog("PARAM_IR_STATE = \n    " + buf.toString());
            }

            // Door states are applied only when both arrays are present; the subscriber is
            // notified either way.
            if (contentResult == 1) {
                if (lockStates != null && irStates != null) {
                    // Reads the first 24 positions, matching the 1..24 door range in checkLockId,
                    // so each array needs at least 24 entries.
                    for (int addrIndex = 0; addrIndex < 24; addrIndex++){
                        // Both flags are inverted: false in lockstate means open, and false in
                        // irstate means goods are present.
                        boolean isLockOpen = !lockStates[addrIndex];
                        boolean hasGoods = !irStates[addrIndex];
                        // Array index 0 maps to door 1, up to index 23 for door 24.
                        int doorIndex = addrIndex + 1;
                        AccessControlLockerBean accessControlLockerBean1 = accessLockerBean.getLockerDoor8Addr(boardId, doorIndex);
                        if(accessControlLockerBean1!=null){
                            accessControlLockerBean1.setConnectState(true);
                            accessControlLockerBean1.setOpenState(isLockOpen);
                            accessControlLockerBean1.setGoodsState(hasGoods);
                        }
                    }
                }
                if(printLog) {
                    showLog(accessLockerBean.toString());
                }
                // Pushes the whole locker bean, not just this board, and only while the subscriber
                // is still subscribed.
                if(mGetLockerDoorAllStatusSubscriber!=null && !mGetLockerDoorAllStatusSubscriber.isUnsubscribed()){
                    mGetLockerDoorAllStatusSubscriber.onNext(accessLockerBean);
                }

            } else {
                // Logs that the board with this number was not detected and that the wiring and
                // board should be checked.
                showLog("!!!!!!!檢測不到鎖板「編號" + boardId + "」，請檢查接線及鎖板!!!!!!!!!");
                // Marks every door of the locker disconnected, including doors on other boards.
                for (AccessControlLockerBean bean:accessControlLockerBean){
                    bean.setConnectState(false);
                }
                if(mGetLockerDoorAllStatusSubscriber!=null && !mGetLockerDoorAllStatusSubscriber.isUnsubscribed()){
                    mGetLockerDoorAllStatusSubscriber.onNext(accessLockerBean);
                }
            }
        }
        else if (action.equals("android.intent.action.queryInfraredresult")) {
            // Goods check for a single door: "error", "true" (goods present) or another value (no
            // goods).
            String result = intent.getStringExtra("contentResult");
            int boardid = intent.getIntExtra("boardid", 0);
            int lockid = intent.getIntExtra("lockid", 0);
            showLog(Util.getFormatTime());
            boolean goodExit = "true".equals(result);
            if ("error".equals(result)) {
                String errormsg = getResources().getString(R.string.msg_open_error);
                showLog(errormsg + "\n\n");
            } else {
                String isexit = getResources().getString(R.string.msg_goods_no);
                String errormsg = getResources().getString(R.string.msg_goods_status);
                if (goodExit) {
                    isexit = "  " + getResources().getString(R.string.msg_goods_have);
                }
                // The msg_goods_status format takes board, lock and the goods text, in that order.
                showLog(String.format(errormsg, boardid, lockid, isexit));
            }
        } else if (action.equals("android.intent.action.settingboarsid_result")) {
            // Reports success only when result is true; a missing extra defaults to false and logs
            // nothing.
            boolean isvalid = intent.getBooleanExtra("result", false);
            if (isvalid) {
                showLog("修改地址成功" + "\n\n");
            }
        } else if (action.equals("android.intent.action.modifytimeout_result")) {
            boolean isvalid = intent.getBooleanExtra("result", false);
            if (isvalid) {
                showLog("修改超时时间成功" + "\n\n");
            }
        }
    }

    public static boolean checkBoardId(int boardId){
        // Valid lock-board addresses are 1 to 64 inclusive.
        return (boardId>=1 && boardId<=64);
    }

    public static boolean checkLockId(int lockId){
        // Valid door numbers are 1 to 24 inclusive, one per slot in the infrared arrays.
        return (lockId>=1 && lockId<=24);
    }

    @Override
    public void showLog(String msg) {
        // Each call ends in a newline, so a message ending in "\n\n" leaves blank lines after it.
        mResultShow.append(msg);
        mResultShow.append("\n");
    }

    /**
     * Subscriber of the latest openLockDoor Observable; the unlockingcontent handler feeds it.
     */
    private Subscriber<? super OpenLockDoorResultBean> mOpenLockDoorResultSubscriber;
    /**
     * Logs all 24 doors' lock states, then all 24 goods states, using the same inversions as the
     * infrared handler: false lockstate means open, and true irstate means no goods.
     */
    private void printAllLockStateLog(Intent data) {
        int contentResult = data.getIntExtra("contentResult", 0);
        showLog(Util.getFormatTime());
        if (contentResult == 1) {
            boolean[] lockStates = data.getBooleanArrayExtra("lockstate");
            boolean[] irStates = data.getBooleanArrayExtra("irstate");
            int boardId = data.getIntExtra("boardid", 0);
            String status;
            if (lockStates != null && irStates != null) {
                for (int i = 0; i < 24; i++) {
                    status = getResources().getString(R.string.msg_open_status);
                    status = String.format(status, boardId, i + 1,
                            !lockStates[i] ? getResources().getString(R.string.msg_lock_open) + "\n" : "  " + getResources().getString(R.string.msg_lock_close));
                    showLog(status);
                }
                for (int i = 0; i < 24; i++) {
                    status = getResources().getString(R.string.msg_goods_status);
                    status = String.format(status, boardId, i + 1,
                            irStates[i] ? getResources().getString(R.string.msg_goods_no) : "  " + getResources().getString(R.string.msg_goods_have));
                    showLog(status);
                }

            }

        } else {
            String status = getResources().getString(R.string.msg_open_error);
            showLog(status + "\n\n");
        }
    }


    /**
     * Logs one door's open reply: "error" gives the error message, "true" means open, and any
     * other value means closed.
     */
    private void printLockStateLog(Intent data) {
        VLog.d("open result:");
        int boardId = data.getIntExtra("boardid", 0);
        int lockId = data.getIntExtra("lockid", 0);
        String type = data.getStringExtra("contentResult");
        showLog(Util.getFormatTime());
        if ("error".equals(type)) {
            String result = getResources().getString(R.string.msg_open_error);
            showLog(result + "\n\n");
        } else {
            boolean isOpen = "true".equals(type);
            String status = getResources().getString(R.string.msg_open_status);
            // Adds two spaces before the closed text so it lines up with the open text in the log.
            String lockStatus= isOpen ?getResources().getString(R.string.msg_lock_open) : ("  " +getResources().getString(R.string.msg_lock_close));
            showLog(String.format(status, boardId, lockId, lockStatus));
        }
    }

    ///////////////////////////////////////////////////
    //Activity Callback
    ///////////////////////////////////////////////////
    private Subscriber<? super AccessLockerBean> mGetLockerDoorAllStatusSubscriber;
    /**
     * Queries lock and infrared state for board 1 only. The reply arrives as
     * queryLockInfraredresult, whose handler pushes the presenter's locker bean to the subscriber
     * stored below. The broadcast is sent when this method is called.
     */
    @Override
    public Observable<AccessLockerBean> updateLockerDoorAllStatusObservable(AccessLockerBean accessLockerBean) {
        try {
            Intent intent = new Intent("android.intent.action.queryLockInfrared");
            if(checkBoardId(1)) {
                intent.putExtra("boardid", 1);
                getActivity().sendBroadcast(intent);
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "请输入锁板号", Toast.LENGTH_LONG).show();
        }
        // Each subscription replaces the previous status subscriber, and it is never completed
        // from here.
        return Observable.<AccessLockerBean>create(new Observable.OnSubscribe<AccessLockerBean>() {
            @Override
            public void call(Subscriber<? super AccessLockerBean> subscriber) {
                mGetLockerDoorAllStatusSubscriber = subscriber;
            }
        });
    }



}
