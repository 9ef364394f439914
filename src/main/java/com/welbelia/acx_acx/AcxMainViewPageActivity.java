/*
 * Turns the credentials activity into a three-tab pager and then asks HttpCreatorPresenter for the
 * ACX active code. showFragmentUi builds the ViewPager in code, inserts it into the inherited
 * ViewAnimator and shows it. The presenter's success callback stores the code in the public field
 * activeCodeAcx. The presenter is detached in onDestroy.
 */
package com.welbelia.acx_acx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.quaneza.acxvirtualcard.http.presenter.HttpCreatorPresenter;
import com.quaneza.acxvirtualcard.http.view.inter.HttpCreatorView;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.impl.AccessCredentialsActivity;
import com.welbelia.acx_acx.fragment.AcxDoorFragment;
import com.welbelia.acx_acx.fragment.AcxLiftFragment;
import com.welbelia.acx_acx.fragment.AcxQRFragment;

/**
 * ACX 门禁首页（Allegro 服务器）：开门、电梯及二维码三页。先向后台取得 ACX 的激活码（{@link #activeCodeAcx}），
 * 开门及电梯页以它与读卡器通信
 */
public class AcxMainViewPageActivity extends AccessCredentialsActivity implements HttpCreatorView {

    /** ACX 虚拟卡的激活码；取得之前为 null */
    public String activeCodeAcx;

    private HttpCreatorPresenter mHttpCreatorPresenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, AcxMainViewPageActivity.class);
        // Starting an activity from a non-activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * 以三页的 ViewPager 取代按页面标记显示的单一页面
     */
    @Override
    public void showFragmentUi() {
        ViewAnimator viewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_accesscredentials_activity_main);
        ViewPager viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter places pages in a container by id, so a pager built in code
        // needs a generated id.
        viewPager.setId(View.generateViewId());
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        // ViewPager.LayoutParams with a gravity make the tab strip a fixed decor view at the top
        // rather than a page.
        ViewPager.LayoutParams tabParams = new ViewPager.LayoutParams();
        tabParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tabParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabParams.gravity = Gravity.TOP;
        viewPager.addView(tabStrip, tabParams);
        viewAnimator.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The pager is added as a new child and shown, in place of whichever child the
        // ViewAnimator was displaying.
        viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(viewPager));

        final String[] titles = {"開門", "電梯", "二維碼"};
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AcxDoorFragment();
                    case 1:
                        return new AcxLiftFragment.Builder(AcxMainViewPageActivity.this).create();
                    // Position 2, and any position beyond the titles, gets the QR page.
                    default:
                        return new AcxQRFragment();
                }
            }

            @Override
            public int getCount() {
                // The page count follows titles, so adding a title without a new case shows
                // another QR page.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Requested only after the pager exists; activeCodeAcx stays null until the reply arrives.
        mHttpCreatorPresenter = new HttpCreatorPresenter();
        mHttpCreatorPresenter.attachView(this);
        mHttpCreatorPresenter.getActiveCode();
    }

    @Override
    protected void onDestroy() {
        // Null if showFragmentUi never ran. Detaching lets the presenter drop its reference to
        // this activity.
        if (mHttpCreatorPresenter != null) {
            mHttpCreatorPresenter.detachView(false);
        }
        super.onDestroy();
    }

    @Override
    public void showUploadEditedHttpSuccUi(HttpServerInterface.GetActiveCodeArg arg, GetActiveCodeBean result) {
        // Overwrites any earlier code; this is the only callback that sets the field.
        activeCodeAcx = result.getActiveCode();
    }

    /**
     * A failure leaves activeCodeAcx null, and no retry is made here.
     */
    @Override
    public void showUploadEditedHttpFailUi(HttpServerInterface.GetActiveCodeArg arg) {
    }

    @Override
    public void showRefreshUiSuccUi(HttpServerInterface.GetActiveCodeArg arg, GetActiveCodeBean result) {
    }

    @Override
    public void showHttpEditorUI(HttpServerInterface.GetActiveCodeArg arg) {
    }

    @Override
    public void showMailBoxExceptionUi(Throwable throwable) {
    }
}
