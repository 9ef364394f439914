/*
 * Wires the module into a host FragmentActivity. Builder collects the estate, UI factory and
 * options, fills in defaults, initialises the shared ServerRequest singleton if needed and creates
 * a LifeModule, whose constructor loads everything into the NecessityConfiguration singleton. The
 * display methods either launch NecessityActivity or store the container id and listener in that
 * configuration before a fragment builder shows its screen. popBack, reAttach and
 * changeLanguageMode reach the top back-stack fragment only when it implements
 * OnLifeModuleShellListener, and destroy acts on the shared configuration. The analytics view is
 * kept in a static weak reference shared by all instances.
 */
package com.welbelia.NecessityModule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 *
 * 请使用他继承了的方法。{@link #displayAsActivity()} 。
 */
public class LifeModule implements BaseModule {
    /**
     * Host activity, used to launch NecessityActivity and to reach its support FragmentManager for
     * back-stack lookups.
     */
    private FragmentActivity mContextActivity;

    // 使用弱引用，避免内存泄露。
    private static WeakReference<GoogleAnalyticsView> mGoogleAnalyticsView;


    /**
     * Options not supplied stay null or false until create(), which supplies defaults only for the
     * language and the server option.
     */
    public static class Builder {

        NecessityUiFactory mNecessityUiFactory;
        ServerOption mServerOption;
        /**
         * Selects which server option variant create() builds by default, and is passed on to the
         * configuration.
         */
        private boolean mIfDebug = false;
        private FragmentActivity mContextActivity;
        private Estate mEstate;
        private DisplayImageOptions mDisplayImageOptions;
        private Locale mCurrentLanguageMode;
        private OnModuleFragmentListener mOnModuleFragmentListener;


        public Builder(FragmentActivity mContextActivity, Estate estate, NecessityUiFactory necessityUiFactory) {
            this.mContextActivity = mContextActivity;
            this.mEstate = estate;
            this.mNecessityUiFactory = necessityUiFactory;
        }



        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions){
            this.mDisplayImageOptions = displayImageOptions;
            return this;
        }


        /**
         * A one-way switch: nothing on the builder turns debug off again.
         */
        public Builder setDebugMode() {
            this.mIfDebug = true;
            return this;
        }



        /**
         * this module UI switch language type
         *
         * @param currentLanguageMode eg: {@link Locale#TRADITIONAL_CHINESE }
         */
        public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
            this.mCurrentLanguageMode = currentLanguageMode;
            return this;
        }


        public Builder setServerOption(ServerOption serverOption) {
            this.mServerOption = serverOption;
            return this;
        }

        /**
         * The defaults are written back into the builder's fields, so a second create() on the
         * same builder reuses them.
         */
        public LifeModule create() {
            if (mCurrentLanguageMode == null) {
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            }
            if (mServerOption == null) {
                // Passes !mIfDebug, so a debug builder asks for the variant chosen by false.
                mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(!mIfDebug);
            }


            // ServerRequest is process-wide and is initialised only if no one did so before. When
            // it was already initialised, the request layer keeps its earlier option, while
            // NecessityConfiguration still receives this builder's option.
            ServerRequest serverRequest = ServerRequest.getInstance();
            if (!serverRequest.ifHasInited()) {
                serverRequest.init(new ServerRequestConfiguration(true, mServerOption));
            }

            // Each create() builds a new module, and its constructor calls init on the shared
            // configuration again, so the module created last sets the shared state.
            LifeModule module = new LifeModule(mContextActivity, mEstate, mServerOption, mNecessityUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfDebug, mOnModuleFragmentListener);


            return module;
        }

        public void displayAsActivity() {
            create().displayAsActivity();
        }



        public void displayInFragment(int parentLayoutId) {
            displayInFragment(parentLayoutId, null);
        }

        public void displayInFragment(int parentLayoutId, OnModuleFragmentListener onModuleFragmentListener) {
            LifeModule module = create();


            module.displayInFragment(parentLayoutId, onModuleFragmentListener);
        }
    }

    public LifeModule(FragmentActivity contextActivity, Estate estate, ServerOption serverOption, NecessityUiFactory necessityUiFactory, DisplayImageOptions displayImageOptions, Locale currentLanguageMode, boolean ifDebug, OnModuleFragmentListener moduleFragmentListener) {
        this.mContextActivity = contextActivity;

        NecessityConfiguration necessityConfiguration = NecessityConfiguration.getInstance();
        // R.id.contentlayout_necessity is the starting container id; setConfig replaces it
        // whenever a fragment display method is given a parent layout id.
        necessityConfiguration.init(necessityUiFactory, serverOption, ifDebug, estate, displayImageOptions, R.id.contentlayout_necessity, currentLanguageMode, moduleFragmentListener);
    }

    /**
     * 销毁。
     */
    @Override
    public void destroy() {
        // Acts on the shared singleton, so it affects every LifeModule instance, not only this
        // one.
        NecessityConfiguration.getInstance().destroyInstance();
    }

    @Override
    public void displayAsActivity() {
        NecessityActivity.display(mContextActivity);
    }

    @Override
    public void displayInFragment(int parentLayoutId) {
        displayInFragment(parentLayoutId, null);
    }

    /**
     * 目前忽略 id 与监听器，只打开 {@link NecessityActivity}。
     */
    public void displayNeceDetailInActivity(long id, OnModuleFragmentListener onModuleFragmentListener){
        NecessityActivity.display(mContextActivity);

    }

    /**
     * 在指定容器中显示详情页。
     * @param id
     */
    public void displayNeceDetailInFragment(int parentLayoutId, long id, OnModuleFragmentListener onModuleFragmentListener) {
        // The container id and listener are written to the shared configuration before the
        // fragment builder is created, so they are in place when display() runs.
        setConfig(parentLayoutId, onModuleFragmentListener);

        NecessityDetailFragment.Builder builder = new NecessityDetailFragment.Builder(mContextActivity, id);
        builder.display();
    }

    @Override
    public void displayInFragment(int parentLayoutId, OnModuleFragmentListener onModuleFragmentListener) {
        setConfig(parentLayoutId, onModuleFragmentListener);

        NecessityClassListFragment.Builder builder = new NecessityClassListFragment.Builder(mContextActivity);
        builder.display();
    }

    private void setConfig(int parentLayoutId, OnModuleFragmentListener onModuleFragmentListener) {
        NecessityConfiguration necessityConfiguration = NecessityConfiguration.getInstance();
        necessityConfiguration.setContainerResID(parentLayoutId);
        necessityConfiguration.setOnModuleFragmentListener(onModuleFragmentListener);
    }

    /**
     * 修改语言方案并重新附着当前页面。
     *
     * @param currentLanguageMode eg: {@link Locale#TRADITIONAL_CHINESE }
     */

    @Override
    public void changeLanguageMode(Locale currentLanguageMode) {
        NecessityConfiguration necessityConfiguration = NecessityConfiguration.getInstance();
        necessityConfiguration.setCurrentLanguageMode(currentLanguageMode);

        // reAttach lets the visible module fragment refresh for the new language; with an empty
        // back stack, only the stored setting changes.
        this.reAttach();
    }

    /**
     * {@link #displayInFragment(int)} <br/>
     * 如果使用此策略，需要实现 {@link OnLifeModuleShellListener} 接口
     */
    @Override

    public void popBack() {

        FragmentManager fm = mContextActivity.getSupportFragmentManager();

        // With an empty back stack there is no fragment to notify, and getBackStackEntryAt would
        // throw.
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }

        // Finds the top fragment by using the newest back-stack entry's name as a tag, so this
        // only works for fragments added with a tag equal to their back-stack name. If none
        // matches, f is null and nothing happens.
        Fragment f = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());

        // Fragments that do not implement OnLifeModuleShellListener are left untouched.
        if (f instanceof OnLifeModuleShellListener) {
            ((OnLifeModuleShellListener) f).popBack();
        }
    }

    /**
     * {@link #displayInFragment(int)} <br/>
     * 如果使用此策略，需要实现 {@link OnLifeModuleShellListener} 接口
     *
     */
    @Override
    public void reAttach() {

        FragmentManager fm = mContextActivity.getSupportFragmentManager();

        if (fm.getBackStackEntryCount() == 0) {
            return;
        }

        // Same lookup as in popBack: the newest back-stack entry's name is used as the fragment
        // tag.
        Fragment f = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());

        if (f instanceof OnLifeModuleShellListener) {
            ((OnLifeModuleShellListener) f).reAttach();
        }
    }


    public static GoogleAnalyticsView getGoogleAnalyticsView(){
        // Returns null both when no view was ever set and when the referenced view has already
        // been garbage-collected.
        if(mGoogleAnalyticsView == null){
            return null;
        }
        return mGoogleAnalyticsView.get();
    }

    public static void setGoogleAnalyticsView(GoogleAnalyticsView googleAnalyticsView) {
        // Only a weak reference is kept, so the caller must hold the view strongly for as long as
        // it should be found. Passing null stores a reference whose get() returns null.
        mGoogleAnalyticsView = new WeakReference<GoogleAnalyticsView>(googleAnalyticsView);
    }
}
