/*
 * Hosts the visitor-register pages and the frequent-visitor edit page in one activity whose layout
 * is made in code: a shared toolbar above a FrameLayout with id container_fragment. The starting
 * page comes from an Intent extra, and every later page is shown by a FragmentBuilder in the same
 * container. One TitleBar object backs both title-bar interfaces the pages use, so the current
 * page sets it up after a renew. Back presses go first to the current fragment, then pop the back
 * stack, and finish the activity on the last page. Pages this host lacks only show a message.
 */
package com.welbelia.fun.visitorregister.registerrecord.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordCreatorFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordDetailFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordHomeFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordMultiListFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorManagementEditFragment;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 访客登记的容器页面: 主页, 新增登记, 登记记录列表, 登记详情 及 常用访客编辑.
 * 启动时的页面由 Intent 中的页面标签决定; 之后的页面在同一页面内切换 (放入返回栈).
 */
public class RegisterRecordActivity extends AppBaseActivity implements RegisterRecordBaseFragment.Host,
        VisitorManagementContainerView {

    /**
     * Intent extra keys: newIntent writes them and onCreate reads them back.
     */
    private static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    private static final String EXTRA_RegisterRecordId = "EXTRA_RegisterRecordId";

    /**
     * Set only on first creation from the Intent. After the activity is recreated it stays null,
     * because the restored fragments already show the right page.
     */
    private String mPageTag;
    private TitleBar mTitleBar;
    private RegisterRecordTitleBarManager mRegisterRecordTitleBarManager;
    private VisitorManagementTitleBarManager mVisitorManagementTitleBarManager;
    /**
     * Weak, so a page that has been removed is not kept alive by the activity.
     */
    private WeakReference<VisitorManagementBaseView> mCurrentVisitorManagementFragment;

    //─────────────────────────────────────── 启动 ────────────────────────────────────────

    private static Intent newIntent(Context context, String pageTag, String registerRecordId) {
        Intent intent = new Intent(context, RegisterRecordActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; otherwise Android throws an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PAGE_TAG, pageTag);
        // May be null, as the list page passes none.
        intent.putExtra(EXTRA_RegisterRecordId, registerRecordId);
        return intent;
    }

    /**
     * 访客登记主页
     */
    public static void startRegisterRecordHomePage(Context context, String registerRecordId) {
        context.startActivity(newIntent(context, RegisterRecordHomeFragment.PAGE_TAG, registerRecordId));
    }

    /**
     * 访客登记记录列表
     */
    public static void startRegisterRecordListPage(Context context) {
        context.startActivity(newIntent(context, RegisterRecordMultiListFragment.PAGE_TAG, null));
    }

    /**
     * 访客登记详情
     */
    public static void startRegisterRecordDetailPage(Context context, String registerRecordId) {
        context.startActivity(newIntent(context, RegisterRecordDetailFragment.PAGE_TAG, registerRecordId));
    }

    //─────────────────────────────────────── 生命周期 ────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait for every page.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTitleBar = new TitleBar(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The toolbar goes first, then the container below it fills the rest of the column.
        root.addView(mTitleBar.mToolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // onBackPressed finds the current page by this id, so pages must be placed in this
        // container for the back handling to reach them.
        container.setId(R.id.container_fragment);
        root.addView(container, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Both managers wrap the same TitleBar, so a renew through either one also resets the bar
        // for the other page type.
        mRegisterRecordTitleBarManager = new RegisterRecordTitleBarManager(mTitleBar);
        mVisitorManagementTitleBarManager = new VisitorManagementTitleBarManager(mTitleBar);
        // The toolbar's back arrow goes through onBackPressed, so it gets the same fragment-first
        // handling as the device back key.
        mTitleBar.mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        // Only on first creation. After a restore the FragmentManager brings back the pages
        // itself, and building one again would add a duplicate.
        if (savedInstanceState == null) {
            mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
            String registerRecordId = getIntent().getStringExtra(EXTRA_RegisterRecordId);
            FragmentBuilder<?> builder;
            // List and detail tags are matched exactly; anything else, including a missing tag,
            // opens the home page. Example: startRegisterRecordDetailPage(ctx, "42") sends the
            // detail tag, so the detail builder gets id 42 with fromMyRecord false.
            if (RegisterRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
                builder = new RegisterRecordMultiListFragment.Builder(this);
            } else if (RegisterRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
                builder = new RegisterRecordDetailFragment.Builder(this, registerRecordId, false);
            } else {
                builder = new RegisterRecordHomeFragment.Builder(this, registerRecordId);
            }
            // The stack is cleared before the first page is shown, so that page starts alone.
            builder.clearFragmentStack().display();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // The current page gets the back press first. When its onBackPressed returns true, nothing
        // else happens.
        if (current instanceof CaBaseViewFragment && ((CaBaseViewFragment) current).onBackPressed()) {
            return;
        }
        pageBack();
    }

    /**
     * 回到上一页; 已是第一页时关闭本页面
     */
    @Override
    public void pageBack() {
        // A count of one or less is treated as the last page, and the activity finishes instead of
        // popping to an empty container. With two entries, back pops to the earlier page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void goBackPage(int stepCount) {
        // Multi-step back is left to AppApplication rather than this activity's own back stack.
        AppApplication.goBackPage(stepCount);
    }

    //─────────────────────────────────────── 容器 ────────────────────────────────────────

    @Override
    public RegisterRecordTitleBarView getRegisterRecordToolBarView() {
        return mRegisterRecordTitleBarManager;
    }

    @Override
    public VisitorManagementTitleBarView getVisitorManagementToolBarView() {
        return mVisitorManagementTitleBarManager;
    }

    @Override
    public void setCurrentFragment(VisitorManagementBaseView fragment) {
        // Each call replaces the stored reference with the newly shown page.
        mCurrentVisitorManagementFragment = new WeakReference<>(fragment);
    }

    //─────────────────────────────────────── 页面跳转 ────────────────────────────────────────

    private <T extends Fragment> Observable<Result<T>> showPage(FragmentBuilder<?> builder) {
        // Every page builder is bound to this activity before display, whatever context the caller
        // passed.
        builder.setContext(this).display();
        // The empty Observable completes without emitting, so a caller waiting for a page result
        // receives none.
        return Observable.empty();
    }

    /**
     * 本模块没有的页面: 提示后不跳转
     */
    private <T extends Fragment> Observable<Result<T>> showUnavailablePage() {
        // Shows the page-unavailable text and stays on the current page.
        showInfo(getString(R.string.ec_text_page_unavailable));
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordCreatorPage(Context context, T contextFragment, String Page) {
        // The context, fragment and Page arguments are not used; the creator page is built for
        // this activity every time.
        return showPage(new RegisterRecordCreatorFragment.Builder(this));
    }

    @Override
    public void showVisitorDisclaimerDialog(String title, String content) {
        // A plain dialog whose only button closes it; nothing else happens on confirm.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T contextFragment, String id) {
        // Without the flag, the detail page opens with fromMyRecord false.
        return showRegisterRecordDetailPage(context, contextFragment, id, false);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T contextFragment, String id, boolean fromMyRecord) {
        return showPage(new RegisterRecordDetailFragment.Builder(this, id, fromMyRecord));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordEditFragment(Context context, T contextFragment, RegisterRecordBean.VisitorItem visitorItem) {
        // Editing a visitor item, choosing a document type, viewing reject details and selecting
        // visitors are not offered by this host. Each of these calls only shows the unavailable
        // message.
        return showUnavailablePage();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterDocumentFragment(Context context, T contextFragment, int selectedDoumentTypeIndex, String selectedDocumentType) {
        return showUnavailablePage();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordRejectInfoFragment(Context context, T contextFragment, RegisterRecordBean.VisitorItem rejectInfo) {
        return showUnavailablePage();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment) {
        return showPage(new RegisterRecordMultiListFragment.Builder(this));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context context, T fragment) {
        return showUnavailablePage();
    }

    /**
     * 常用访客: 打开新增常用访客的页面
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context context, T fragment) {
        // Passes null to the builder rather than an existing visitor.
        return showPage(new VisitorManagementEditFragment.Builder(this, null));
    }

    @Override
    public void exitRegisterRecordModule() {
        // MainActivity starts first and this activity then finishes, so the user ends on the main
        // screen.
        MainActivity.start(this);
        finish();
    }

    //─────────────────────────────────────── 标题栏 ────────────────────────────────────────

    /**
     * 代码建立的 Toolbar: 标题 及 删除, 分享, 管理, 保存, 提交 按钮
     */
    static class TitleBar {
        /**
         * Every view is created once in the constructor and reused for all pages; renew only
         * changes their state.
         */
        final Context mContext;
        final Toolbar mToolbar;
        final TextView mTitleTv;
        final ImageView mDeleteIv;
        final ImageView mShareIv;
        final ImageView mManagerIv;
        final TextView mSaveTv;
        final TextView mSubmitTv;

        TitleBar(Context context) {
            mContext = context;
            mToolbar = new Toolbar(context);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTv = new TextView(context);
            // setTextSize with a plain number uses sp, so the title scales with the user's font
            // setting.
            mTitleTv.setTextSize(18);
            // Zero width with weight 1 makes the title take the space the buttons leave, which
            // pushes the buttons to the right end.
            bar.addView(mTitleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Buttons appear left to right in the order they are added: delete, share, manage,
            // save, submit.
            mDeleteIv = addIcon(bar, android.R.drawable.ic_menu_delete);
            mShareIv = addIcon(bar, android.R.drawable.ic_menu_share);
            mManagerIv = addIcon(bar, android.R.drawable.ic_menu_manage);
            mSaveTv = addText(bar, R.string.util_text_save);
            mSubmitTv = addText(bar, R.string.util_text_confirm);
            mToolbar.addView(bar, new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Called here so every button starts hidden and without a listener.
            renew();
        }

        private ImageView addIcon(LinearLayout bar, int resId) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(resId);
            // 8 dp converted to pixels and truncated: at density 2.0 that is 16 px, at 2.625 it is
            // 21 px.
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            iv.setPadding(pad, pad, pad, pad);
            bar.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return iv;
        }

        private TextView addText(LinearLayout bar, int resId) {
            TextView tv = new TextView(mContext);
            tv.setText(resId);
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            bar.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }

        /**
         * 换页时恢复默认: 有返回键, 无标题, 按钮全部隐藏且无点击
         */
        void renew() {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
            mTitleTv.setText("");
            mTitleTv.setOnClickListener(null);
            // Clearing the listeners keeps a click meant for the old page from reaching the new
            // one. setEnabled(true) undoes any disabling a page did through getSubmitBtn or
            // getSave.
            for (View v : new View[]{mDeleteIv, mShareIv, mManagerIv, mSaveTv, mSubmitTv}) {
                v.setVisibility(View.GONE);
                v.setOnClickListener(null);
                v.setEnabled(true);
            }
        }

        void setTitle(String title) {
            mTitleTv.setText(title);
        }

        static void show(View v, boolean show) {
            // GONE rather than INVISIBLE, so hidden buttons take no room and the title gets their
            // space.
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 访客登记页面的标题栏
     */
    static class RegisterRecordTitleBarManager implements RegisterRecordTitleBarView {
        /**
         * Every method below only changes the shared TitleBar, so its settings stay until the next
         * renew by either manager.
         */
        private final TitleBar mBar;

        RegisterRecordTitleBarManager(TitleBar bar) {
            mBar = bar;
        }

        @Override
        public RegisterRecordTitleBarView init() {
            // init and renew do the same reset; init also returns this so setup can chain from it.
            mBar.renew();
            return this;
        }

        @Override
        public void renew() {
            mBar.renew();
        }

        @Override
        public View getToolbar() {
            return mBar.mToolbar;
        }

        @Override
        public TextView getTitleView() {
            return mBar.mTitleTv;
        }

        @Override
        public RegisterRecordTitleBarView setTitle(int titleResId) {
            // The resource is resolved through the activity context, so it follows that context's
            // locale.
            mBar.setTitle(mBar.mContext.getString(titleResId));
            return this;
        }

        @Override
        public RegisterRecordTitleBarView setTitle(String title) {
            mBar.setTitle(title);
            return this;
        }

        @Override
        public void showToolBarView() {
            mBar.mToolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismissToolBarView() {
            // Hides the whole toolbar; renew makes it visible again.
            mBar.mToolbar.setVisibility(View.GONE);
        }

        @Override
        public RegisterRecordTitleBarView clickTitle(View.OnClickListener l) {
            mBar.mTitleTv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView clickDelete(View.OnClickListener l) {
            // Like the other click methods, this only attaches the listener. The button stays
            // hidden until showDelete(true), and renew removes the listener again.
            mBar.mDeleteIv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView clickSave(View.OnClickListener l) {
            mBar.mSaveTv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView clickShare(View.OnClickListener l) {
            mBar.mShareIv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView clickSubmit(View.OnClickListener l) {
            mBar.mSubmitTv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView clickManager(View.OnClickListener l) {
            mBar.mManagerIv.setOnClickListener(l);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView showDelete(boolean show) {
            TitleBar.show(mBar.mDeleteIv, show);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView showSave(boolean show) {
            TitleBar.show(mBar.mSaveTv, show);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView showShare(boolean show) {
            TitleBar.show(mBar.mShareIv, show);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView showSubmit(boolean show) {
            TitleBar.show(mBar.mSubmitTv, show);
            return this;
        }

        @Override
        public RegisterRecordTitleBarView showManager(boolean show) {
            TitleBar.show(mBar.mManagerIv, show);
            return this;
        }

        @Override
        public TextView getSubmitBtn() {
            // Handing out the submit view lets a page change it directly, for example to disable
            // it. renew enables it again.
            return mBar.mSubmitTv;
        }
    }

    /**
     * 常用访客页面的标题栏
     */
    static class VisitorManagementTitleBarManager implements VisitorManagementTitleBarView {
        /**
         * Exposes only the title, save and manager controls, on the same bar as the
         * register-record manager.
         */
        private final TitleBar mBar;

        VisitorManagementTitleBarManager(TitleBar bar) {
            mBar = bar;
        }

        @Override
        public void renew() {
            mBar.renew();
        }

        @Override
        public VisitorManagementTitleBarView setTitle(String title) {
            mBar.setTitle(title);
            return this;
        }

        @Override
        public VisitorManagementTitleBarView showSave(boolean show) {
            TitleBar.show(mBar.mSaveTv, show);
            return this;
        }

        @Override
        public VisitorManagementTitleBarView clickSave(View.OnClickListener listener) {
            mBar.mSaveTv.setOnClickListener(listener);
            return this;
        }

        @Override
        public TextView getSave() {
            // Gives the page the save view itself; renew makes it enabled and hidden again.
            return mBar.mSaveTv;
        }

        @Override
        public VisitorManagementTitleBarView showManager(boolean show) {
            TitleBar.show(mBar.mManagerIv, show);
            return this;
        }
    }
}
