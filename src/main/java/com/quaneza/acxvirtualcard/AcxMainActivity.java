/*
 * Shows a virtual card screen that fetches a QR code from the server, draws it at full screen
 * brightness, and connects to nearby BLE devices through the ACX_VirtualCard library. onCreate
 * asks for location permission, builds the views, attaches three presenters and starts a QR
 * request. HttpCreatorPresenter answers through the HttpCreatorView callbacks at the bottom, which
 * pick the ViewAnimator child and store activeCode. The BLE calls later send activeCode to the
 * library. scanBLE fills the shared device list, and connectBLEACtion and ItemClickListener read
 * that list by index, so a scan has to run before a connect can find any device.
 */
package com.quaneza.acxvirtualcard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.quaneza.acxvirtualcard.http.presenter.GetOtherInfoPresenter;
import com.quaneza.acxvirtualcard.http.presenter.HttpCreatorPresenter;
import com.quaneza.acxvirtualcard.http.view.inter.GetOtherInfoView2;
import com.quaneza.acxvirtualcard.http.view.inter.HttpCreatorView;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;
import com.bumptech.glide.Glide;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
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
 * Implements PopupWindow.OnDismissListener for the device popup, HttpCreatorView for QR code
 * results, and GetOtherInfoView2 for the presenter that supplies the manual text.
 */
public class AcxMainActivity extends AppBaseActivity implements PopupWindow.OnDismissListener, HttpCreatorView, GetOtherInfoView2 {

    private HttpCreatorPresenter mHttpCreatorPresenter;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    /**
     * Created lazily; read it only through getDialog(), because the field stays null until the
     * first call.
     */
    private WebConfirmMeassageDialog dialog;

    /**
     * Raw device strings from the last successful BLE scan, each parsed with
     * Tool.parseDataToString for "id" and "name". It starts empty in initView, so a connect before
     * any scan returns at once.
     */
    private ArrayList<String> list;
    private ImageView iconImv;
    private ImageView qrImg;
    private TextView cardNo;
    /** 介面動畫 */
    ViewAnimator mViewAnimator;
    /** 跳轉至手冊 */
    ImageView cardPage;
    /** 關閉頁面 */
    ImageView cloneImg;
    /** 獲取新二維碼 */
    Button getNewCode;
    /** 重新獲取新二維碼 */
    Button tryAgainBtn;
    TextView noNetworkTv;
    LinearLayout showQRLl;
    LinearLayout showQRLl2;
    private ProgressBar progressBar;
    private Bitmap bitmap_qr = null;
    /**
     * Stays null until showRefreshUiSuccUi receives a response with a non-empty QR code; it is
     * then passed to every card-status and BLE connect call.
     */
    private String activeCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, AcxMainActivity.class);
        context.startActivity(intent);
    }

    private static final int QR_REFRESH = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_acx1);
        checkBLE_Permission();
        initView();
        initPresenter();
        initListener();
        // The spinner shown here is hidden by createQRCode once a bitmap is drawn, or by
        // showRefreshUiSuccUi when the response carries no QR code.
        mHttpCreatorPresenter.getQRCode();
        progressBar.setVisibility(View.VISIBLE);
        cardNo.setText(getResourceString(R.string.epass));
        // The cardPage listener shows the manual only when getHtml() returns non-empty text, so
        // taps made before any text is available do nothing.
        mGetOtherInfoPresenter.GetOtherInfo(2022072911L);
        // Registered for the success and failure actions only; onDestroy unregisters it.
        registerReceiver(ble_broadcastReceiver, makeUpdateIntentFilter());
    }
    //相关处理
    private void initListener(){
        cardPage.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With one argument, isNoneEmpty is true only for a non-null, non-empty string.
                if(StringUtils.isNoneEmpty(mGetOtherInfoPresenter.getHtml())){
                    getDialog().setTitle(getResourceString(R.string.user_manual))
                            .setMessage(mGetOtherInfoPresenter.getHtml())
                            .show();
                }
            }
        });
        cloneImg.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // getNewCode, tryAgainBtn and showQRLl all send the same refresh request and show the same
        // spinner, so a tap on the QR area also fetches a new code.
        getNewCode.setOnClickListener(v -> {
            mHttpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });
        //重新獲取二維碼
        tryAgainBtn.setOnClickListener(v -> {
            mHttpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });
        showQRLl.setOnClickListener(v -> {
            mHttpCreatorPresenter.getQRCode();
            progressBar.setVisibility(View.VISIBLE);
        });
        // The dialog's link handler ignores any target that contains one of the "common/..."
        // markers listed below; every other target opens as an app page of type "html".
        getDialog().setOnClick(new WebConfirmMeassageDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
            @Override
            public void startAppPage(String targetPageClassName) {
                if (!targetPageClassName.contains("common/withoutCloseKey")
                        && !targetPageClassName.contains("common/needCloseKey")
                        && !targetPageClassName.contains("common/withoutReturnKey")
                        && !targetPageClassName.contains("common/needReturnKey")
                        && !targetPageClassName.contains("common/withoutTitleBar")
                        && !targetPageClassName.contains("common/needTitleBar")
                        && !targetPageClassName.contains("common/rightKeyEvent")
                ){
                    mAppPageStarterPresenter.startAppPage(targetPageClassName, "html");
                }
            }
        });
    }

    private void initPresenter() {
        mHttpCreatorPresenter =  new HttpCreatorPresenter();
        mHttpCreatorPresenter.attachView(this);
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the popup's size comes from the PopupWindow arguments
        // below: full width and content height.
        View vContent = inflater.inflate(R.layout.popup_acx, null);
        RelativeLayout rlContent = (RelativeLayout) vContent.findViewById(R.id.popupLayout);
        m_gvGridView = (GridView) vContent.findViewById(R.id.popupLayout_gv);
        m_gvGridView.setOnItemClickListener(new ItemClickListener());
        mLeDeviceListAdapter = new LeDeviceListAdapter(getLayoutInflater());
        m_gvGridView.setAdapter(mLeDeviceListAdapter);
        // The fourth argument makes the popup focusable, so it takes input until it is dismissed.
        m_pwSelectors = new PopupWindow(rlContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable d = new BitmapDrawable();
        m_pwSelectors.setBackgroundDrawable(d);
        m_pwSelectors.setOnDismissListener(this);
        list = new ArrayList<>();
        iconImv = findViewById(R.id.iconImv);
        qrImg = findViewById(R.id.qrImageView);
        cardNo = findViewById(R.id.cardNo);
        cardPage = findViewById(R.id.btn_Details);
        cloneImg = findViewById(R.id.cloneIv);
        getNewCode = findViewById(R.id.getNewCode);
        mViewAnimator = findViewById(R.id.ViewAnimator);
        noNetworkTv = findViewById(R.id.noNetworkTv);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);
        showQRLl = findViewById(R.id.showQRLl);
        showQRLl2 = findViewById(R.id.showQRLl2);
        progressBar = findViewById(R.id.progressBar);
        // The logo URL comes from the MMKV global settings; if Glide cannot load it, the error
        // drawable is shown instead.
        String logoUrl = MMKVHelper.getObj8Key4GlobalSettings("SettingInfoBeanAppLogo", String.class);
        Glide.with(getActivity()).load(logoUrl).error(R.drawable.loading_none_bg_cn_2_1).into(iconImv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1.0f is maximum brightness, which helps scanners read the QR code; onPause and onDestroy
        // set -1f, which returns control to the system brightness setting.
        setWindowBrightness(1.0f);//设置最亮
        // Connectivity is checked only on resume, so the banner does not update while the screen
        // stays open.
        noNetworkTv.setVisibility(SysRes.isConnected(getContext()) ? View.GONE : View.VISIBLE);
    }
    @Override
    protected void onPause() {
        setWindowBrightness(-1f);
        super.onPause();
    }
    //check card status
    private void checkCard() {
        // Asks the library for the card status tied to the current activeCode; the result comes
        // back asynchronously through the callback.
        ACX_VirtualCard.ACX_CheckCardStatus(this, activeCode, new ACX_VirtualCard.Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e(" --- ", "--- check card  --- success -- " + result);
                Gson gson = new Gson();
                // Gson reads the result as a JSON string value, so a payload of "61" (with its
                // quotes) becomes the plain text 61.
                String aaa = gson.fromJson(result, String.class);
                if (aaa.equals("61")) {
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * The View parameter gives it the signature that an XML onClick attribute needs.
     */
    public void btn_cancel(View view) {
        ACX_VirtualCard.ACX_cancelQR();
    }

    /**
     * The code is trimmed before encoding. The bitmap is posted to qrImg so the ImageView update
     * and the spinner hide run on the UI thread. On any exception, the spinner hides and an error
     * image takes the QR code's place.
     */
    private void createQRCode(String qrCode){
        try {
            final Bitmap cBitmap = createArtwork(qrCode.trim()) ;
            if(cBitmap != null){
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
            progressBar.setVisibility(View.GONE);
            qrImg.setImageResource(R.drawable.loading_none_bg_cn_2_error);
        }
    }

    // 重新设置窗口亮度
    private void setWindowBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * qrcode utils
     *
     * @param url
     * @return
     * @throws WriterException
     */
    public static Bitmap createArtwork(String url) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0);//config margin
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        matrix = writer.encode(url, BarcodeFormat.QR_CODE, 150, 150, hst);
        // The size is read back from the matrix rather than assumed to be 150, so the pixel buffer
        // always matches what ZXing produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row: in a 150-wide matrix, module (3, 2) goes to
                    // index 2*150+3 = 303, which matches the stride of width given to setPixels.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * authorization
     */
    private static final int
            REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

    /**
     * On success, the result replaces the device list. On failure, code 201 shows a Bluetooth-off
     * alert, and code 202 asks for fine location, using the same request code as
     * checkBLE_Permission.
     */
    public void scanBLE(View view) {
        ACX_VirtualCard.ACX_scanBLE(this, new ACX_VirtualCard.CallbackWithArrayList() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                Log.v(" ---- ", " csan ble device -- " + result);
                list = result;
            }

            @Override
            public void onFailed(String result) {
                Log.v(" --- ", " --- fail - " + result);
                String codeStr = Tool.parseDataToString(result, "code");
                if (codeStr.equals("201")) {
                    AlertDialog(" bluetooth is not open");
                } else if (codeStr.equals("202")) {
                    ActivityCompat.requestPermissions(AcxMainActivity.this, new
                            String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
                    //请求获取定位权限
                }
            }
        });
    }


    /**
     * With no scanned device this returns at once. With exactly one, it connects straight away
     * with no popup. With several, it fills the grid and lets the user pick: for example, three
     * devices give three cells, and tapping cell 1 connects list.get(1).
     */
    public void connectBLEACtion(View view) {

        if (list.size() < 1) {
            return;
        }
        // Clearing first stops devices from an earlier attempt piling up next to the new list.
        mLeDeviceListAdapter.clear();
        if (list.size() == 1) {
            String put = list.get(0);
            String id = Tool.parseDataToString(put, "id");
            ACX_VirtualCard.ACX_connectBLEACtion(this, activeCode, id);
        } else {
            for (int i = 0; i < list.size(); i++) {
                String put = list.get(i);
                String id = Tool.parseDataToString(put, "id");
                String name = Tool.parseDataToString(put, "name");
                mLeDeviceListAdapter.addDevice(name, id);
            }
            mLeDeviceListAdapter.notifyDataSetChanged();
            // A y-offset of -500 moves the popup 500 pixels up from its usual drop-down spot under
            // qrImg.
            m_pwSelectors.showAsDropDown(qrImg, 0, -500);
        }
    }


    /********************************** bluetooth ble  *******************************************************************************************************/
    public static final String BLE_ACTION_MESSAGE = "com.example.acx_virtualCard_message";
    public static final String BLE_ACTION_SUCCESS = "com.example.acx_virtualCard_success";
    public static final String BLE_ACTION_FAILURE = "com.example.acx_virtualCard_failure";
    private static IntentFilter makeUpdateIntentFilter() {
        //成功/失败
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLE_ACTION_SUCCESS);
        intentFilter.addAction(BLE_ACTION_FAILURE);
        return intentFilter;
    }

    public static String IMV = "IMV";
    /**
     * It only logs the result text carried by each success or failure broadcast.
     */
    private static final BroadcastReceiver ble_broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BLE_ACTION_SUCCESS)) {
                // 获取请求结果
                String msg = intent.getStringExtra(AcxMainActivity.BLE_ACTION_MESSAGE);
                Log.v(" -- ", " --- result -- " + msg);
            } else if (action.equals(BLE_ACTION_FAILURE)) {
                String msg = intent.getStringExtra(AcxMainActivity.BLE_ACTION_MESSAGE);
                Log.v(" -- ", " --- result fail-- " + msg);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setWindowBrightness(-1f);
        // This undoes the registerReceiver call made in onCreate.
        unregisterReceiver(ble_broadcastReceiver);
        mHttpCreatorPresenter.detachView(false);
        mAppPageStarterPresenter.detachView(false);
        mGetOtherInfoPresenter.detachView(false);
        // getDialog() creates a dialog if none exists, so the isShowing check always has a dialog
        // to ask.
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
    /**********************************     ble   end     **************************************************************************************************/

    /*************************************   device list popup   ***********************************************************************************************/
    private GridView m_gvGridView;
    private PopupWindow m_pwSelectors;
    private LeDeviceListAdapter mLeDeviceListAdapter;

    /**
     * The grid position is used as an index into list, which works because connectBLEACtion adds
     * devices to the adapter in list order. The popup is dismissed after the connect call starts.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, final int position, long rowId) {
            Log.v(" -- ", " ----- 点击列表，隐藏列表");
            if (list.size() < 1) {
                return;
            }
            String put = list.get(position);
            String id = Tool.parseDataToString(put, "id");
            ACX_VirtualCard.ACX_connectBLEACtion(AcxMainActivity.this, activeCode, id);

            m_pwSelectors.dismiss();
        }
    }

    /**
     * The dismiss callback is set in initView but needs no action here.
     */
    @Override
    public void onDismiss() {
    }
    /*************************************************  device list popup end  **********************************************************************************/
    private void AlertDialog(String text) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setMessage(text);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alert.show();
        // getButton returns the button only after show() has built the dialog's views, which is
        // why it comes after show(). setAllCaps(false) keeps "OK" exactly as written.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setAllCaps(false);
    }

    //检查蓝牙权限
    private void checkBLE_Permission(){
        // Runtime permissions exist only from API 23 (M) onward; on older versions the
        // install-time grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permission2 = ContextCompat.checkSelfPermission(AcxMainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // If either location permission is missing, both are requested together.
            if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AcxMainActivity.this, new
                        String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
    }

    private WebConfirmMeassageDialog getDialog() {
        if(dialog == null){
            dialog = new WebConfirmMeassageDialog(getContext());
        }
        return dialog;
    }

    @Override
    public void showRefreshUiSuccUi(HttpServerInterface.GetActiveCodeArg putData, GetActiveCodeBean resultData) {
        // Only a non-empty QR code switches to child 0 and updates activeCode. Otherwise only the
        // spinner is hidden, and the previous QR code and activeCode stay as they were.
        if(resultData != null && !TextUtils.isEmpty(resultData.getQrCode())){
            mViewAnimator.setDisplayedChild(0);
            activeCode = resultData.getActiveCode();
            createQRCode(resultData.getQrCode());
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHttpEditorUI(HttpServerInterface.GetActiveCodeArg putData) {
    }

    @Override
    public void showUploadEditedHttpSuccUi(HttpServerInterface.GetActiveCodeArg putData, GetActiveCodeBean resultData) {
    }

    @Override
    public void showUploadEditedHttpFailUi(HttpServerInterface.GetActiveCodeArg putData) {
        // A failed request shows child 2, which is also the child used for the no-permission
        // error.
        mViewAnimator.setDisplayedChild(2);
    }
    @Override
    public void showMailBoxExceptionUi(Throwable e) {
        // A registration error shows child 3 and a permission error shows child 2. Other
        // exceptions change no view and leave the spinner as it was.
        if(e instanceof HttpCreatorPresenter.QrCodeRegisterException){
            mViewAnimator.setDisplayedChild(3);
        }
        if(e instanceof HttpCreatorPresenter.QrCodeNotPermissionException){
            mViewAnimator.setDisplayedChild(2);
        }
    }
    @Override
    public void showGetOtherInfoSuccUi(ResultBean resultData, long infoId) {
    }
}
