/*
 * Hosts the settings screen. onCreate injects router arguments, inflates the shared base layout
 * and binds the toolbar and title views. It tints the back icon with the skin's accent colour,
 * wires a debounced back action, sets the title and places a new SettingsFragment in the fragment
 * container. start launches the screen from any Context.
 */
package com.welbelia.basic.fun.settings.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.fun.settings.view.page.SettingsFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import skin.support.content.res.SkinCompatResources;

public class SettingsActivity extends AppBaseActivity{

    Toolbar mToolbar;
    TextView mTextView;

    public String mRouter_PageName;


    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // required there.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }


    /**
     * Returns nothing despite its name; it tints the drawable returned by DrawableCompat.wrap, and
     * because onCreate passes an icon that is already wrapped, the tint lands on the toolbar's
     * icon.
     */
    public void getDrawable(Drawable drawable) {
        final Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, SkinCompatResources.getColor(getContext(), com.welbelia.basic.fun.R.color.colorAccent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(com.welbelia.ecommerce.R.layout.pub_activity_base);
        // Binding must come after setContentView, since the generated binder looks up the toolbar
        // and title views in the inflated layout.
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(com.welbelia.basic.R.drawable.pub_ic_back);
        // Replaces the icon with a wrapped copy so that tinting in getDrawable affects the
        // drawable the toolbar actually shows.
        mToolbar.setNavigationIcon(DrawableCompat.wrap(mToolbar.getNavigationIcon()));
        // 更改导航默认图标颜色
        getDrawable(mToolbar.getNavigationIcon());
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });
        mTextView.setText(com.welbelia.basic.R.string.hkUtils_home_title_setting);
        // 更换fragment
        SettingsFragment settingsFragment = new SettingsFragment();
        // replace removes any fragment already in the container before adding the new settings
        // fragment.
        getFragmentManager().beginTransaction()
                .replace(com.welbelia.ecommerce.R.id.container_fragment,settingsFragment)
                .commit();

    }

}
