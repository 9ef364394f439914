/*
 * Shows one booking's status, facility name and QR codes in a ViewPager of scaled cards. onCreate
 * attaches a ClubHouseGetQrCodePresenter, finds views, sizes the pager, then reads intent extras
 * and requests codes for a single QrCodeArg. The success callback builds a QrCodePageAdapter.
 * Tapping a card either re-requests or shows its bitmap in a dialog. An empty code list, or a
 * status 2 booking with no id, switches the ViewAnimator to the refresh state. onDestroy detaches
 * the presenter that onCreate attached.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceV3;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseGetQrCodeResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.QrCodeArg;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseGetQrCodePresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter.QrCodePageAdapter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseGetQrCodeView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.widget.QrCodeDialog;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订详情，显示预订的二维码
 */
public class ChbBookingDetailAct extends AppBaseActivity implements ClubHouseGetQrCodeView {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getQrCodePresenter.detachView(false);
    }

    /**
     * Created lazily on the first tap in showQrCode and reused for later taps.
     */
    QrCodeDialog qrCodeDialog;
    private ViewAnimator viewAnim;
    private ImageView iconImv;
    private TextView stateTv;
    private ImageView backIv1;
    private TextView bookingStatusTv;
    private TextView bookingNameTv;
    private String UseStartTime;
    private String UseEndTime;
    private String CurrentServerTime;
    private long BookId;
    private String FacilityName;
    private int status;
    private ViewPager mViewPager;
    private QrCodePageAdapter mPageAdapter;
    /**
     * Holds exactly one QrCodeArg; it is kept so a tap on a card with an empty code can repeat the
     * same request.
     */
    List<QrCodeArg> mlist;
    private ClubHouseGetQrCodePresenter getQrCodePresenter;
    private String mBookStateStr;
    /**
     * Records the last flag passed to isRefresh.
     */
    boolean isstaleDated = false;
    /**
     * Order matters here. initPage reads the pager's layout params, so findById must run first.
     * getRecordListArg writes to views and calls the presenter, so it runs last, after attachView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chb_mybooking_layout);
        getQrCodePresenter = new ClubHouseGetQrCodePresenter();
        getQrCodePresenter.attachView(this);
        findById();
        initPage();
        getRecordListArg();
    }



    //获取传的参数
    private void getRecordListArg() {


        // Missing string extras stay null; a missing BookId or status defaults to 0.
        UseStartTime = getIntent().getStringExtra("UseStartTime");
        UseEndTime = getIntent().getStringExtra("UseEndTime");
        CurrentServerTime = getIntent().getStringExtra("CurrentServerTime");
        BookId = getIntent().getLongExtra("BookId", 0);
        FacilityName = getIntent().getStringExtra("FacilityName");
        mBookStateStr = getIntent().getStringExtra("mBookStateStr");
        status = getIntent().getIntExtra("status", 0);
        Log.e("QrCodeArg:BookId=", BookId + "");
        Log.e("QrCodeArg:FacilityName=",  FacilityName + "");
        Log.e("QrCodeArg:mBookStateStr=", mBookStateStr+"" );
        Log.e("QrCodeArg:status=", status + "");

        Log.e("QrCodeArg:CurrentServerTime=", CurrentServerTime + "");
        Log.e("QrCodeArg:UseStartTime=", UseStartTime + "");
        Log.e("QrCodeArg:UseEndTime=", UseEndTime + "");

        bookingStatusTv.setText(mBookStateStr);
        bookingNameTv.setText(FacilityName + "");
        // Status 2 shows ViewAnimator child 1. If BookId is also 0, the refresh state is shown and
        // no request is made. Every other case falls through to the request.
        if (status == 2) {
            viewAnim.setDisplayedChild(1);
            if (BookId == 0) {
                isRefresh(false);
                return;
            }
        }
        // The list is rebuilt with one argument and sent to the presenter. The answer arrives in
        // showClubHouseGetQrCodeSuccUi or showClubHouseGetQrCodeFailUi.
        mlist = new ArrayList<>();
        Log.e("QrCodeArg:", "0-------------");
        // The numeric id is passed as text, for example BookId 57 becomes "57".
        QrCodeArg qrCodeArg = new QrCodeArg(BookId + "", UseStartTime, UseEndTime, CurrentServerTime);
        Log.e("QrCodeArg:", qrCodeArg.toString());
        mlist.add(qrCodeArg);
        // 刷新
        getQrCodePresenter.ClubHouseGetQrCode("", mlist, false);



    }

    private void findById() {
        bookingStatusTv = findViewById(R.id.bookingStatusTv);
        backIv1 = findViewById(R.id.backIv1);
        stateTv = findViewById(R.id.stateTv);
        bookingNameTv = findViewById(R.id.bookingNameTv);
        viewAnim = findViewById(R.id.viewAnim);
        mViewPager= findViewById(R.id.viewPager);
        iconImv = findViewById(R.id.iconImv);

        // Debounced so a rapid double tap does not call finish() twice.
        backIv1.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                finish();
            }
        });
        // Scales cards while swiping: the page at position runs from 1.0 to 0.9, position+1 from
        // 0.9 to 1.0, as positionOffset goes from 0 to 1. For example, at offset 0.5 both are
        // 0.95. The views come from the adapter's list, so this needs mPageAdapter, which is set
        // only after a successful request.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("---->","position:"+position+"positionOffset:"+positionOffset+"positionOffsetPixels:"+positionOffsetPixels);
                L.e("---->", "OffsetPixels:" + (int) (width * positionOffset), new Object[0]);
                // 滑动时按偏移量缩放当前页及相邻页
                if (position == mViewPager.getCurrentItem()) {
                    // Position 0 has no previous page; the previous card shrinks from 0.9 to 0.8,
                    // reaching 0.85 at offset 0.5.
                    if (position > 0) {
                        View view = mPageAdapter.getList().get(position - 1);
                        float scale = 0.9f - 0.1f * positionOffset;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    L.e("---->", "position> " + " 222", new Object[0]);
                    View view = mPageAdapter.getList().get(position);
                    float scale = 0.1f * positionOffset;
                    view.setScaleX(1 - scale);
                    view.setScaleY(1 - scale);
                    // The bound check keeps the last page from indexing past the adapter's list.
                    if (position < mPageAdapter.getList().size() - 1) {
                        View view3 = mPageAdapter.getList().get(position + 1);
                        float scale3 = 0.9f + scale;
                        view3.setScaleX(scale3);
                        view3.setScaleY(scale3);
                    }

                } else {
                    L.e("---->", "position> " + " 3333", new Object[0]);
                    // A page two steps ahead exists only below size-2; it grows from 0.8 to 0.9.
                    if (position < mPageAdapter.getList().size() - 2) {
                        View view2 = mPageAdapter.getList().get(position + 2);
                        float scale2 = 0.8f + 0.1f * positionOffset;
                        view2.setScaleX(scale2);
                        view2.setScaleY(scale2);
                    }
                    View view = mPageAdapter.getList().get(position);
                    float scale = 0.1f * positionOffset;
                    view.setScaleX(1 - scale);
                    view.setScaleY(1 - scale);
                    if (position < mPageAdapter.getList().size() - 1) {
                        View view3 = mPageAdapter.getList().get(position + 1);
                        float scale3 = 0.9f + scale;
                        view3.setScaleX(scale3);
                        view3.setScaleY(scale3);
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initPage() {

        Resources resources = getResources();
        // The card width is the screen width minus margin on both sides; for example, 1080 px with
        // a 200 px margin gives 680. The adapter receives this width.
        margin=getResources().getDimensionPixelOffset(
                R.dimen.dp_73);
        DisplayMetrics dm = resources.getDisplayMetrics();
        //计算出宽度
        width = dm.widthPixels - margin * 2;
        // The cast requires the pager's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        //为viewpager设置高度
        params.height = (dm.widthPixels - getResources().getDimensionPixelOffset(R.dimen.dp_146))*450/230;
        mViewPager.setLayoutParams(params);
    }


    @Override
    public void showClubHouseGetQrCodeSuccUi(ClubHouseBookingServerInterfaceV3.GetQrCodeArg getQrCodeArg, final ClubHouseGetQrCodeResultBean bean) {




            // An empty code list shows the refresh state instead of the pager.
            if(bean.getQrCodeList().size()>0){
                // The offscreen limit equals the page count, so every card stays attached while
                // paging.
                mViewPager.setOffscreenPageLimit(bean.getQrCodeList().size());
                mPageAdapter = new QrCodePageAdapter(getActivity(), width,bean.getQrCodeList(),new QrCodePageAdapter.Listener() {
                    @Override
                    public void itemClick(ClubHouseGetQrCodeResultBean.QRCode qrCode, int position) {
                        // Taps on expired codes are ignored. An empty code repeats the request,
                        // which replaces the adapter on success. Otherwise the card's bitmap is
                        // shown.
                        if(qrCode.isExpired()){
                            return;
                        }
                        if(TextUtils.isEmpty(qrCode.getQrCode())){
                            getQrCodePresenter.ClubHouseGetQrCode("",mlist,false);
                        }else{
                              showQrCode(qrCode.getImgView(),qrCode);
                        }

                    }
                });
                mViewPager.setAdapter(mPageAdapter);
                // Always opens on the first card.
                mViewPager.setCurrentItem(0);

            }else{
                isRefresh(false);
            }

    }

    /**
     * Set in initPage during onCreate, before any request can complete, so the adapter gets the
     * computed width.
     */
    int  width,margin;

    /**
     * The dialog title is the code's time. Exceptions from setBitmap or show are caught and
     * ignored, so a display failure leaves the activity running.
     */
    private void showQrCode(Bitmap bitmap, ClubHouseGetQrCodeResultBean.QRCode qrCode) {

        if(qrCodeDialog==null){
            qrCodeDialog = new QrCodeDialog(getContext());
        }
        qrCodeDialog.setTitle(qrCode.getTime());
        try {
            qrCodeDialog.setBitmap(bitmap);
            qrCodeDialog.show();
        } catch (Exception r) {

        }
    }

    /**
     * A failed request leaves the screen as it is.
     */
    @Override
    public void showClubHouseGetQrCodeFailUi(ClubHouseBookingServerInterfaceV3.GetQrCodeArg getQrCodeArg) {
    }

    /**
     * Shows ViewAnimator child 0: true gives the expired icon and access-expired text, false gives
     * the refresh icon and the error text.
     */
    private void isRefresh(boolean isstaleDated) {
        viewAnim.setDisplayedChild(0);
        iconImv.setImageResource(isstaleDated ? com.welbelia.clubhousebookingmodule.R.drawable.visitor_registration_expired : R.drawable.visitor_registration_refresh);
        if (!isstaleDated) {
            stateTv.setText(getResourceString(R.string.visitor_registration_error));
        } else {
            stateTv.setText(getResourceString(R.string.access_expired_str));
        }
        this.isstaleDated = isstaleDated;
    }



}
