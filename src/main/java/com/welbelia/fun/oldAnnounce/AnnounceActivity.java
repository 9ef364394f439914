/*
 * Hosts the announcement pages in one activity. Static start helpers pack a page tag plus a class
 * name, class id, notice id or class beans into the launching Intent. onCreate reads these back
 * into fields, and goToFragment then runs the fragment builder that matches the tag. Fragments
 * register through setCurrentFragment, and the activity keeps the latest one weakly so that back
 * presses and activity results reach it first. Closing a page either pops the fragment back stack
 * or finishes the activity once the stack is down to BACK_STACK_ENTRY_COUNT entries.
 */
package com.welbelia.fun.oldAnnounce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceToolBarManager;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceItemListFragment;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceQrCodeFragment;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceQrSelectListFragment;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceSignerInfoFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnounceActivity extends AppBaseActivity implements AnnounceContainerView {

    /**
     * Intent extra holding the page tag that goToFragment dispatches on; every getIntent overload
     * here sets it.
     */
    public static final String         GOTO                       = "go_to";
    public static final String         ARG_AnnounceClassListBean  = "ARG_AnnounceClassListBean";
    public static final String         ARG_AnnounceClassListBeanList = "ARG_AnnounceClassListBeanList";
    public static final String         ANNOUNCE_ID         = "ANNOUNCE_ID";
    public static final String         KEY_MSG_ID                 = "msgId";
    public static final String         KEY_PUSH_FLAG              = "pushFlag";
    private String                     mGo_to;
    /**
     * Looked up by id in initUi and handed to the toolbar manager; it stays null until initUi
     * runs.
     */
    Toolbar mToolbar;

    private AnnounceFragmentBuilder mFragmentBuilder;

    private String                   mPageTag;
    
            
    /**
     * These fields are copied from the launching Intent in initArgs; absent extras leave the
     * strings and beans null and the ids 0.
     */
    private String             mNoticeClassName; //公告班级
    private long               mNoticeClassId;//公告班级iD
    private AnnounceToolBarManager mToolBarManager;
    private long mNoticeId;//公告ID
    private ArrayList<AnnounceClassListBean> mAnnounceQrCodeListBean;
    private AnnounceClassListBean mAnnounceClassListBean;
    private String QRCode;
    public static void startClassList(Context context) {
        start(context, AnnounceClassListFragment.PAGE_TAG, null, 0, 0);
    }

    public static void startItemList(Context context, String className, String title) {
        // A title made only of digits becomes the class id, so "42" gives 42 while null or any
        // other text gives 0; a digit string beyond the long range makes parseLong throw. The
        // notice id is always 0 on this path.
        start(context, AnnounceItemListFragment.PAGE_TAG, className, title != null && title.matches("\\d+") ? Long.parseLong(title) : 0, 0);
    }

    public static void startQrCodeFragment(Context context,AnnounceClassListBean mAnnounceClassListBean) {
        context.startActivity(getIntent(context, AnnounceQrCodeFragment.PAGE_TAG, mAnnounceClassListBean));
    }

    public static void startQrCodeListFragment(Context context,ArrayList<AnnounceClassListBean> mAnnounceQrCodeListBean) {
        context.startActivity(getIntent(context, AnnounceQrSelectListFragment.PAGE_TAG, mAnnounceQrCodeListBean));
    }

    public static void startDetail(Context context, String title, long  id, int position) {
        AnnounceDetailActivity.start(context, title, id, position);
    }


    /**
     * Launches the class list for a result through RxActivityResult bound to the given fragment;
     * the returned Observable emits the Result when that launch returns.
     */
    public static <T extends Fragment> Observable<Result<T>> startClassList(Context context, T fragment) {
        Intent intent = getIntent(context, AnnounceClassListFragment.PAGE_TAG, null, 0, 0);

        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void start(Context context, String pageTag, String cardClassName, long cardClassId,
        long id) {
        context.startActivity(getIntent(context, pageTag, cardClassName, cardClassId, id));
    }


    /**
     * The class name and class id go under plain string keys that initArgs reads with the same
     * literals, so those keys must change together.
     */
    private static Intent getIntent(Context context, String pageTag, String mNoticeClassName, long mNoticeClassId,
        long mNoticeId) {
        Intent i = new Intent(context, AnnounceActivity.class)//
                .putExtra(GOTO, pageTag)//
                .putExtra("notice_class_name", mNoticeClassName)//
                .putExtra(ANNOUNCE_ID, mNoticeId)//
                .putExtra("announce_class_id", mNoticeClassId);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or
        // startActivity throws; setFlags replaces any flags already set.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

    private static Intent getIntent(Context context, String pageTag, ArrayList<AnnounceClassListBean> mAnnounceQrCodeListBean   ) {
        Intent i = new Intent(context, AnnounceActivity.class)//
                .putExtra(GOTO, pageTag)//
                .putExtra(ARG_AnnounceClassListBeanList, mAnnounceQrCodeListBean);

        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

    private static Intent getIntent(Context context, String pageTag, AnnounceClassListBean mAnnounceClassListBean   ) {
        Intent i = new Intent(context, AnnounceActivity.class)//
                .putExtra(GOTO, pageTag)//
                .putExtra(ARG_AnnounceClassListBean, mAnnounceClassListBean);

        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

    public AnnounceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds and initUi looks up views, and initArgs
        // must run before initUi because goToFragment reads the fields it fills.
        setContentView(R.layout.announce_activity_main);
        ButterKnife.bind(this);

        initArgs();

        initUi();
    }

    /**
     * Back stack size at or below which closing a page finishes the activity instead of popping an
     * entry.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private void initArgs() {
        Intent intent = getIntent();

        mGo_to               = intent.getStringExtra(GOTO);//

        mNoticeClassName = intent.getStringExtra("notice_class_name");
        mNoticeClassId       = intent.getLongExtra("announce_class_id", /* defaultValue = */0);
        mNoticeId       = intent.getLongExtra(ANNOUNCE_ID, /* defaultValue = */0);
        // Unchecked cast; only the list overload of getIntent puts this extra, so it is null for
        // every other page.
        mAnnounceQrCodeListBean = (ArrayList<AnnounceClassListBean>) intent.getSerializableExtra(ARG_AnnounceClassListBeanList);
        mAnnounceClassListBean = (AnnounceClassListBean) intent.getSerializableExtra(ARG_AnnounceClassListBean);
        // None of the getIntent overloads here put "ARG_QRCode", so QRCode is null unless another
        // caller adds that extra.
        QRCode = intent.getStringExtra("ARG_QRCode");

    }

    private void initUi() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolBarManager = new AnnounceToolBarManager(this, mToolbar);
        mToolBarManager.init();

        // Routing the navigation tap through onBackPressed gives the current fragment the first
        // chance to handle back.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });

        goToFragment();
    }

    private void goToFragment() {
        // mGo_to must be non-null because equals is called on it; a tag that matches no branch
        // displays no fragment.
        if (mGo_to.equals(AnnounceClassListFragment.PAGE_TAG)) {
            new AnnounceClassListFragment.Builder(/* activity = */this).display();
        } else if (mGo_to.equals(AnnounceItemListFragment.PAGE_TAG)) {
            new AnnounceItemListFragment.Builder(/* activity = */this,//
                mNoticeClassName,//
                mNoticeClassId).display();
        }else if (mGo_to.equals(AnnounceQrCodeFragment.PAGE_TAG)) {
            new AnnounceQrCodeFragment.Builder(/* activity = */this,//
                    mAnnounceClassListBean).display();
        }else if (mGo_to.equals(AnnounceQrSelectListFragment.PAGE_TAG)) {
            new AnnounceQrSelectListFragment.Builder(/* activity = */this,//
                    mAnnounceQrCodeListBean).display();
        }else if (mGo_to.equals(AnnounceSignerInfoFragment.PAGE_TAG)) {
            new AnnounceSignerInfoFragment.Builder(/* activity = */this,//
                    QRCode).display();
        }
    }

    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With one entry the activity finishes rather than popping its first page; with two
        // entries super.onBackPressed pops the top one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
            return;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Held weakly so the activity does not keep a removed fragment alive; it points at the
     * fragment whose view was created most recently.
     */
    private WeakReference<AnnounceBaseFragment> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(AnnounceBaseFragment fragment) {
        mCurrentFragmentWeakRef = new WeakReference<AnnounceBaseFragment>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // No fragment has registered yet, so the result is dropped.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }

        AnnounceBaseFragment fragment = mCurrentFragmentWeakRef.get();
        // A cleared reference also drops the result.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AnnounceBaseFragment fragment = mCurrentFragmentWeakRef.get();
            // True only when the current fragment consumed back; otherwise closeCurrentPage
            // chooses between popping and finishing.
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    //AnnounceContainerView
    @Override
    public AnnounceTitleBarView getAnnounceToolBarView() {
        // The manager built in initUi also serves as the title bar view that each fragment renews
        // in onViewCreated.
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int pageCountToGoBack) {

    }



    @Override
    public <T extends Fragment> Observable<Result<T>> showAnnounceListPage(Context context,
        T fragment) {
        return startClassList(context, fragment);
    }

    /**
     * 公告详情
     *
     * @param context
     * @param fragment
     * @param cardClassName
     * @param NoticeId
     * @param position
     * @param <T>
     * @return
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showAnnounceDetailPage(Context context,
        T fragment, String cardClassName, long NoticeId, int position) {
        return AnnounceDetailActivity.start(context, fragment, cardClassName, NoticeId, position);
    }

    @Override
    public void showAnnounceQrCodePage(Context context, ArrayList<AnnounceClassListBean> mAnnounceQrCodeListBean) {
        // A single bean goes straight to its QR code page; any other count, including zero, opens
        // the selection list with the whole list.
        if (mAnnounceQrCodeListBean.size()==1){
            startQrCodeFragment(context,mAnnounceQrCodeListBean.get(0));
        }else {
            startQrCodeListFragment(context,mAnnounceQrCodeListBean);
        }
    }

    @Override
    public void exitAnnounceModule() {

    }
}
