/*
 * Fetches a QR code string from a server, draws it as a bitmap and shows it, and also offers
 * Bluetooth device selection through a virtual-card library. In onViewCreated the fragment asks
 * for location permissions, binds its views, attaches three presenters and wires listeners, then
 * requests a QR code and extra info. The HTTP presenter calls back into showRefreshUiSuccUi, which
 * hands the string to createQRCode; failure callbacks switch mViewAnimator to another child
 * instead. The BLE scan stores its raw result strings in list, and connectBLEACtion either
 * connects at once or fills a popup grid that the user picks from. Screen brightness is forced to
 * full while resumed and reset on pause and destroy.
 */
package com.welbelia.acx_acx.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.quaneza.acxvirtualcard.LeDeviceListAdapter;
import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.Tool;
import com.quaneza.acxvirtualcard.WebConfirmMeassageDialog;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.quaneza.acxvirtualcard.http.presenter.GetOtherInfoPresenter;
import com.quaneza.acxvirtualcard.http.presenter.HttpCreatorPresenter;
import com.quaneza.acxvirtualcard.http.view.inter.GetOtherInfoView2;
import com.quaneza.acxvirtualcard.http.view.inter.HttpCreatorView;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;
import com.bumptech.glide.Glide;
import com.welbelia.acx_acx.AcxMainViewPageActivity;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the view for three presenters at once, so the Ui callback methods below are invoked by
 * them once initPresenter has attached this fragment; it also receives the device popup's dismiss
 * event.
 */
public class AcxQRFragment extends AccessCredentialsBaseFragment implements
        PopupWindow.OnDismissListener
        , HttpCreatorView
        , GetOtherInfoView2
        , AppPageStarterView
{

    public static String IMV = "IMV";
    private static final int QR_REFRESH = 1000;
    /**
     * The same request code is used by checkBLE_Permission and by the scan-failure path in
     * scanBLE.
     */
    private final static int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    /**
     * The two action strings are matched by ble_broadcastReceiver, while BLE_ACTION_MESSAGE serves
     * as the key of the extra that carries the message text, not as an action.
     */
    public static final String BLE_ACTION_SUCCESS = "com.example.acx_virtualCard_success" ;
    public static final String BLE_ACTION_FAILURE = "com.example.acx_virtualCard_failure" ;
    public static final String  BLE_ACTION_MESSAGE = "com.example.acx_virtualCard_message" ;

    LinearLayout showQRLl;
    LinearLayout showQRLl2;
    TextView noNetworkTv;
    Button tryAgainBtn;

    /**
     * Sent to the virtual card library by checkCard and by both connect paths; createQRCode's
     * parameter of the same name shadows it and does not write it.
     */
    private String activeCode ;
    // --------------------------------------------蓝牙设备列表--------------------------------------------
    private GridView m_gvGridView;
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private PopupWindow m_pwSelectors;
    /**
     * Raw device strings from the last successful scan; each is read with Tool.parseDataToString
     * for its "id" and "name" fields, and the whole list is replaced on each success.
     */
    private ArrayList<String> list ;

    private ImageView qrImg ;
    private ImageView iconImv ;
    private TextView cardNo ;
    private ProgressBar progressBar ;
    ImageView cardPage ;
    ImageView cloneImg ;
    Button   getNewCode ;

    /**
     * Child 0 shows the QR, child 2 is shown on upload failure or QrCodeNotPermissionException,
     * and child 3 on QrCodeRegisterException.
     */
    ViewAnimator  mViewAnimator;

    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    private HttpCreatorPresenter httpCreatorPresenter;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    private WebConfirmMeassageDialog dialog;
    // --------------------------------------------蓝牙设备列表 over--------------------------------------------


    public static void start(Context context) {
        Intent starter = new Intent(context, AcxMainViewPageActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welbelia.access_acx.R.layout.fragment_acx_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the listeners and presenter callbacks use fields bound in initView, and
        // the presenters must be attached before getQRCode so that its result reaches this
        // fragment.
        checkBLE_Permission();
        initView(view);
        initPresenter();
        initListener();

        // 获取QR
        httpCreatorPresenter.getQRCode();
        // The spinner stays visible until showRefreshUiSuccUi or createQRCode hides it.
        progressBar.setVisibility(View.VISIBLE);
        cardNo.setText(getResourceString(R.string.epass));
        mGetOtherInfoPresenter.GetOtherInfo(2022072911L);

    }

    private void initListener()
    {

        cardPage.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                // The manual dialog opens only after the info presenter holds non-empty html;
                // before GetOtherInfo has delivered it, taps do nothing.
                if(StringUtils.isNoneEmpty(mGetOtherInfoPresenter.getHtml()))
                {
                    getDialog().setTitle(getResourceString(R.string.user_manual)).setMessage(mGetOtherInfoPresenter.getHtml()).show();
                }

            }
        });

        cloneImg.setOnClickListener( new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {

            }
        });

        // All three controls refetch the code and show the spinner; the new bitmap replaces the
        // old one when the callback arrives.
        getNewCode.setOnClickListener( v ->{
            httpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });

        tryAgainBtn.setOnClickListener( v ->{
            httpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });

        showQRLl.setOnClickListener( v ->{
            httpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });

        // Calling getDialog here creates the dialog early, so the listener is in place before any
        // show.
        getDialog().setOnClick(new WebConfirmMeassageDialog.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
            }
            @Override
            public void startAppPage(String htmlPageLink) {
                // Links that contain any of these path fragments are ignored, so for example a
                // link with "common/needTitleBar" returns without starting a page; any other link
                // is opened as an html page by the presenter.
                if(
                        htmlPageLink.contains("common/withoutCloseKey")||
                        htmlPageLink.contains("common/needCloseKey")||
                        htmlPageLink.contains("common/withoutReturnKey")||
                        htmlPageLink.contains("common/needReturnKey")||
                        htmlPageLink.contains("common/withoutTitleBar")||
                        htmlPageLink.contains("common/needTitleBar")||
                        htmlPageLink.contains("common/rightKeyEvent")
                )
                {
                    return;
                }
                mAppPageStarterPresenter.startAppPage(htmlPageLink, "html");
            }
        });



    }

    /**
     * Each presenter is detached again in onDestroy.
     */
    private void initPresenter(){
        httpCreatorPresenter = new HttpCreatorPresenter();
        httpCreatorPresenter.attachView(this);

        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);

        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
    }

    private void initView(View view){
        // 蓝牙设备列表
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_acx, null);
        RelativeLayout mPoptwo = (RelativeLayout) contentView.findViewById(R.id.popupLayout);

        m_gvGridView = (GridView) contentView.findViewById(R.id.popupLayout_gv);
        m_gvGridView.setOnItemClickListener(new ItemClickListener());
        mLeDeviceListAdapter = new LeDeviceListAdapter(getLayoutInflater());
        m_gvGridView.setAdapter(mLeDeviceListAdapter);

        // Width MATCH_PARENT and height WRAP_CONTENT, with focusable true, so the popup takes
        // input while shown.
        m_pwSelectors = new PopupWindow(mPoptwo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the popup close on an outside touch on older platform
        // versions.
        m_pwSelectors.setBackgroundDrawable(new BitmapDrawable());
        m_pwSelectors.setOnDismissListener(this);
        list = new ArrayList<String>();

        // 初始化页面数据
        iconImv = view.findViewById(R.id.iconImv);
        qrImg = view.findViewById(R.id.qrImageView);
        cardNo = view.findViewById(R.id.cardNo);

        cardPage = view.findViewById(R.id.btn_Details);
        cloneImg = view.findViewById(R.id.cloneIv);
        getNewCode = view.findViewById(R.id.getNewCode);

        mViewAnimator = view.findViewById(R.id.ViewAnimator);
        noNetworkTv = view.findViewById(R.id.noNetworkTv);
        tryAgainBtn = view.findViewById(R.id.tryAgainBtn);
        showQRLl = view.findViewById(R.id.showQRLl);
        showQRLl2 = view.findViewById(R.id.showQRLl2);
        progressBar = view.findViewById(R.id.progressBar);

        // The logo address comes from global MMKV settings; if Glide fails to load it, the bundled
        // placeholder drawable is shown instead.
        String appLogo = MMKVHelper.getObj8Key4GlobalSettings("SettingInfoBeanAppLogo", String.class);
        Glide.with(getActivity())
                .load(appLogo)
                .error(com.quaneza.acxvirtualcard.R.drawable.loading_none_bg_cn_2_1)
                .into(iconImv);

    }


    @Override
    public void onResume() {
        super.onResume();
        // 1 is full brightness for this window only; -1 in onPause and onDestroy returns control
        // to the system setting.
        setWindowBrightness(1);
        // The no-network banner is refreshed only on resume, not when connectivity changes later.
        noNetworkTv.setVisibility(SysRes.isConnected(getContext()) ? View.GONE : View.VISIBLE);
    };

    @Override
    public void onPause() {
        setWindowBrightness(-1);
        super.onPause();
    };


    private void checkCard()
    {
        ACX_VirtualCard.ACX_CheckCardStatus(getActivity(), activeCode, new ACX_VirtualCard.Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e(" --- " ,"--- check card  --- success -- "+result);
                // The success result is parsed by Gson as a JSON string value and then compared
                // with "61".
                String codeStr = new Gson().fromJson(result, String.class);

                if(codeStr.equals("61"))
                {
                    // UI    工作锁定
                }
            }

            @Override
            public void onFailed(String errmessage) {

            }

        });
    }

    /**
     * The View parameter matches the signature of an XML onClick handler.
     */
    public void btn_cancel(View view) {
        ACX_VirtualCard.ACX_cancelQR();
    }


    private Bitmap bitmap_qr = null;

    /**
     * Trims the text, encodes it, then posts the bitmap to qrImg so that the spinner and image
     * change on the view's UI thread.
     */
    private void createQRCode(String activeCode) {
        try {
            //Button只能在主UI线程中更改
            //获取页面控件，把生成的Bitmap图片设置进去
            //把创建的二维码放到控件
            activeCode = activeCode.trim();
            // Throws WriterException if ZXing cannot encode the content; the catch below then
            // shows the error drawable.
            Bitmap cBitmap = createArtwork(activeCode);
            if (cBitmap != null) {
                qrImg.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        qrImg.setImageBitmap(cBitmap);
                        qrImg.invalidate();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // These view calls run directly rather than through post, so this path assumes
            // createQRCode is called on the main thread.
            progressBar.setVisibility(View.GONE);
            qrImg.setImageResource(com.quaneza.acxvirtualcard.R.drawable.loading_none_bg_cn_2_error);
        }
    }



    /**
     * 设置当前window屏幕亮度值  0~1
     * 后面发现设置为0的时候，几乎是全黑的，
     * 0~1 范围内  , -1则默认
     */
    private void setWindowBrightness( float value){
        // getActivity() must be non-null here, so this may only run while the fragment is
        // attached.
        Window window = getActivity().getWindow();            //获取当前window对象
        WindowManager.LayoutParams lp = window.getAttributes();      //实例化窗体布局参数，并且赋予当前窗体
        lp.screenBrightness = value;      //设置亮度
        window.setAttributes(lp);      //把最新的参数赋予当前窗体
    }

    /**
     * On success the scan result replaces list; on failure the code field picks the action: "201"
     * shows an alert, "202" requests fine location, and any other code is ignored.
     */
    public void scanBLE(View view) {
        ACX_VirtualCard.ACX_scanBLE(getActivity(), new ACX_VirtualCard.CallbackWithArrayList(){
            @Override
            public void onSuccess(ArrayList<String> result) {
                Log.v(" ---- "," csan ble device -- "+result);
                list = result ;
            }

            @Override
            public void onFailed(String result) {
                Log.v(" --- "," --- fail - "+result);
                String codeStr = Tool.parseDataToString(result,"code");
                if(codeStr.equals("201"))
                    AlertDialog(" bluetooth is not open");
                else if(codeStr.equals("202") )
                    ActivityCompat.requestPermissions( getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);

            }
        });
    }

    public void connectBLEACtion(View  view) {
        // With no scan results there is nothing to connect to, so it returns at once.
        if(list.size()<1)
            return ;
        // Cleared first so that repeated calls don't duplicate grid entries.
        mLeDeviceListAdapter.clear();
        // A single device is connected to directly; with several, the user chooses in the popup
        // and ItemClickListener connects.
        if(list.size()==1){

            String result =list.get(0);
            String id = Tool.parseDataToString(result,"id");

            ACX_VirtualCard.ACX_connectBLEACtion(getActivity(), activeCode, id);

        }else{
            for (int i = 0; i < list.size(); i++) {
                String result =list.get(i);
                String id = Tool.parseDataToString(result,"id");
                String name = Tool.parseDataToString(result,"name");
                mLeDeviceListAdapter.addDevice(name, id);
            }
            mLeDeviceListAdapter.notifyDataSetChanged();
            // The y offset of -500 pixels moves the popup up from below qrImg so that it overlaps
            // the image.
            m_pwSelectors.showAsDropDown(qrImg, 0, - 500);
        }


    }

    /**
     * Logs the message extra for the success and failure actions; any other action falls through
     * without effect.
     */
    private static final BroadcastReceiver  ble_broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BLE_ACTION_SUCCESS)){
                String ack = intent.getStringExtra(BLE_ACTION_MESSAGE);
                Log.v(" -- "," --- result -- "+ack);
            }else if(action.equals(BLE_ACTION_FAILURE)){
                String ack = intent.getStringExtra(BLE_ACTION_MESSAGE);
                Log.v(" -- "," --- result fail-- "+ack);
            }

        }
    };

    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLE_ACTION_SUCCESS);
        intentFilter.addAction(BLE_ACTION_FAILURE);
        return intentFilter;
    }




    /**
     * The grid position indexes list directly because connectBLEACtion added the devices in list
     * order; for example, tapping the third cell connects to list.get(2).
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long idd)
        {
            Log.v(" -- " , " ----- 点击列表，隐藏列表") ;
            if(list.size()<1)
                return ;
            String result =list.get(position);
            String id = Tool.parseDataToString(result,"id");
            ACX_VirtualCard.ACX_connectBLEACtion(getActivity(), activeCode, id);
            // Dismissal follows the connect call, which fires onDismiss.
            m_pwSelectors.dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Brightness is reset here as well as in onPause; the presenters are then detached and an
        // open dialog is dismissed so that it does not outlive the fragment's window.
        setWindowBrightness(-1);
        httpCreatorPresenter.detachView(false);
        mAppPageStarterPresenter.detachView(false);
        mGetOtherInfoPresenter.detachView(false);
        if(getDialog().isShowing())
        {
            getDialog().dismiss();
        }

    }

    /**
     * Encodes the key as a 150x150 UTF-8 QR with no quiet-zone margin, then copies the BitMatrix
     * into an ARGB bitmap.
     */
    public static Bitmap createArtwork(String key) throws WriterException
    {
        int widthPix = 150;
        int heightPix = 150;
        Hashtable hs = new Hashtable();
        hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hs.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(key, BarcodeFormat.QR_CODE, widthPix, heightPix, hs);

        // The matrix's own size is used rather than 150, so the loops and bitmap follow whatever
        // ZXing returns.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                if (matrix.get(x, y)) {
                    // Set modules become opaque black and the rest opaque white; for example, the
                    // cell at x=3, y=2 of a 150-wide matrix lands at index 2*150+3 = 303.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows are packed one after another in pixels.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    @Override
    public void showRefreshUiSuccUi(HttpServerInterface.GetActiveCodeArg info, GetActiveCodeBean result) {
        // Only a non-empty code switches to the QR page; otherwise the spinner is hidden and the
        // previous page and image stay as they were.
        if(result!=null&&!TextUtils.isEmpty(result.getQrCode())){
            mViewAnimator.setDisplayedChild(0);
            createQRCode(result.getQrCode());
        }else{
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void showUploadEditedHttpSuccUi(HttpServerInterface.GetActiveCodeArg info, GetActiveCodeBean js) {

    }

    @Override
    public void showUploadEditedHttpFailUi(HttpServerInterface.GetActiveCodeArg info) {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showHttpEditorUI(HttpServerInterface.GetActiveCodeArg info) {

    }

    @Override
    public void showMailBoxExceptionUi(Throwable ExeObj) {
        // Both checks run independently, so any other exception type leaves the displayed child
        // unchanged.
        if(ExeObj instanceof HttpCreatorPresenter.QrCodeRegisterException ){
            mViewAnimator.setDisplayedChild(3);
        }
        if(ExeObj instanceof HttpCreatorPresenter.QrCodeNotPermissionException ){
            mViewAnimator.setDisplayedChild(2);
        }
    }

    @Override
    public void showGetOtherInfoSuccUi(ResultBean result, long otherInfoId) {

    }

    @Override
    public void startAppModule1_0Common(Uri uri) {

    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {

    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {

    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {

    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {

    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {

    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {

    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {

    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {

    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {

    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {

    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {

    }

    @Override
    public boolean startAppModule3_projectCustom(Uri uri) {
        return false;
    }

    @Override
    public void startWebPage(Uri uri) {

    }

    private void AlertDialog(String message){
        // The method shares its name with the AlertDialog class, which is still reachable here as
        // a type.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final  AlertDialog alert = builder.create();
        alert.setMessage(message);
        // The button has no action of its own, so pressing it just closes the dialog.
        alert.setButton(DialogInterface.BUTTON_POSITIVE , "OK" , new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
        // getButton returns a button only after show(), so setAllCaps must come after it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    private void checkBLE_Permission() {
        // Runtime permission checks exist from API 23 on; on older versions the permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 写在这个条件里 不然版本低了 可能会报错
            int res1= ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION);
            int res2= ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION);
            // If either permission is missing, both are requested together.
            if(res1 !=PackageManager.PERMISSION_GRANTED || res2 !=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }

    }

    /**
     * Creates the dialog once per fragment instance on first use; getContext() must be non-null at
     * that time.
     */
    private WebConfirmMeassageDialog getDialog() {
        if (null == dialog) {
            dialog = new WebConfirmMeassageDialog(getContext());
        }

        return dialog;
    }


}
