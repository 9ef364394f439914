/*
 * Shows the logged-in user's avatar and name, opens a preview of the avatar, and links to the
 * personal-information and password pages. Login data is read from the shared AppConfiguration
 * store in onAttach, and the views are wired in onViewCreated after the presenter is attached.
 * Changing the photo runs through a permission request, an image picker, JPEG encoding and the
 * presenter's upload. When doAfterGetUserInfo or showAfterEditUserAvatar receives a user string,
 * it is saved to the store and read back as a bean to refresh the avatar, name and preview target.
 * The nested Builder makes instances with an empty argument bundle and supplies the page tag.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.basic.pc_hk.inter.PersonalCenterView;
import com.welbelia.basic.pc_hk.presenter.EditUserAvatarPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.permissions.PermissionsManager;
import com.welbelia.utils.permissions.PermissionsResultAction;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * @ClassName: PersonalCenterFragment
 * @Description: 账户资料
 */
public class PersonalCenterFragment extends PersonalCenterBaseFragment<PersonalCenterView, EditUserAvatarPresenter>
        implements PersonalCenterView {
    /**
     * Taken from the class's simple name and returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = PersonalCenterFragment.class.getSimpleName();

    /**
     * Package-private so the view binder can assign it; it stays null until onCreateView binds the
     * layout.
     */
    Button mPersonalInformation;
    Button mChangePassword;
    ImageView mChangeImage;
    TextView mUserName;

    ImageView mUserPicture;

    /**
     * Snapshot of the login bean taken in onAttach. It stays null when no user is logged in, and
     * updateUi does not replace it.
     */
    private UserBean mUserBean;

    public PersonalCenterFragment() {

    }

    /**
     * Returns a new presenter on each call; that presenter performs the avatar upload started in
     * UpdateAppUserAvator.
     */
    @Override
    public EditUserAvatarPresenter createPresenter() {
        return new EditUserAvatarPresenter();
    }

    /**
     * setUserImage reloads the avatar from the stored login bean, not from userInfo. The new click
     * listener replaces the one set in initViews, so previews use the URL of the freshly saved
     * bean.
     */
    private void updateUi(final UserBean userInfo) {
        setUserImage(mUserPicture);
        mUserPicture.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                String imageUrl = userInfo.getAvatar();
                // A null or empty avatar URL opens nothing; otherwise a one-item list is
                // previewed, starting at index 0.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(imageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(mContainerView, imageUrlList, 0);
                }
            }
        });

        mUserName.setText(userInfo.getUserName());
    }

    /**
     * Shows the stored user's avatar as a circle, with the default drawable set as the fallback
     * image. If no user is logged in, the default drawable itself is shown as a circle.
     */
    public static void setUserImage(ImageView view) {
        try {
            UserBean userBean = AppConfiguration.getInstance().getUserLoginBean();

            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.personal_information_photo_default)
                    .setRoundedCircle()
                    .display(view, userBean.getAvatar());
        } catch (UserNotLoginException e) {
            new ImageBuilder()
                    .setRoundedCircle()
                    .display(view, R.drawable.personal_information_photo_default);
        }
    }

    /**
     * The raw string is saved first and then parsed back through the store, so the UI shows what
     * the store holds. If reading it back throws the not-logged-in exception, the trace is printed
     * and the UI is left unchanged.
     */
    @Override
    public void doAfterGetUserInfo(String userInfo) {
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(userInfo)
                .commitSave();
        try {
            updateUi(AppConfiguration.getInstance().getUserLoginBean());
        } catch (UserNotLoginException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the login data at attach time means mUserBean is set before initViews uses it in
        // onViewCreated.
        dataAction();
    }

    /*=====START Data action======*/

    private void dataAction() {
        initArgs();
    }

    /**
     * 请求后台服务，或初始化本地参数
     */
    private void initArgs() {
        // When no user is logged in, mUserBean stays null. initViews and the preview listener
        // check for that, and the name text is then left unset.
        try {
            mUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    /*=====END Data action======*/

    /*=====START UI action=======*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container, because the framework
        // adds the returned root. Binding here fills the view fields that onViewCreated uses.
        View root = inflater.inflate(R.layout.personal_center_fragment_main, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached to this view before any listener that can trigger an upload
        // through it is set.
        presenter.attachView(this);
        uiAction();
    }

    /**
     * 所有与《控件-控件事件交互》相关操作，均放在该方法块内
     */
    @SuppressWarnings("EmptyMethod")
    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // If there is no title bar, the title step is skipped.
        if (null != mTitleBarManager) {
            mTitleBarManager
                    .init()
                    .setTitle(com.welbelia.basic.R.string.hkUtils_pc_user_information);
        }
        setUserImage(mUserPicture);
        mUserPicture.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // A null mUserBean gives a null URL, and TextUtils.isEmpty treats null as empty,
                // so no preview opens.
                String imageUrl = null == mUserBean ? null : mUserBean.getAvatar();
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(imageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(mContainerView, imageUrlList, 0);
                }
            }
        });
        if (null != mUserBean) {
            mUserName.setText(mUserBean.getUserName());
        }
    }

    private void setOnInteractListener() {
        // Navigation goes through static starters on the container activity; the debounced
        // listener guards against repeated taps.
        mPersonalInformation.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                PersonalCenterActivity.startPersonalInformation(mContainerView);
            }
        });

        mChangePassword.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                PersonalCenterActivity.startResetPassword(mContainerView);
            }
        });

        mChangeImage.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Tapping the camera icon only starts the permission flow; picking and uploading
                // happen in its granted callback.
                getCameraPermission();
            }
        });
    }

    private void getCameraPermission() {
        // Camera and both storage permissions are requested together. onGranted opens a
        // single-image picker, and onDenied shows a short toast.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {

                    @Override
                    public void onGranted() {

                        ImageModule.SingleImgPicker modulePicker = new ImageModule.SingleImgPicker() {
                            @Override
                            public void onSingleImgPickSucc(Uri imageUri) {
                                // The picked file is decoded from the URI's file path, then
                                // re-encoded as JPEG at quality 100 into memory. The byte count is
                                // logged before the bytes are uploaded.
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(imageUri.getPath());
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                Log.i("image", "" + bytes.length);
                                UpdateAppUserAvator(bytes);
                            }
                        };
                        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), new ImageModule.SingleImgPicker1() {
                            @Override
                            public void onSingleImgPickFail() {

                            }
                            @Override
                            public void onSingleImgPickSucc(Uri imageUri) {
                            }
                        });
                        // The callback here is modulePicker, so a successful pick reaches the JPEG
                        // encoding and upload above. The selection count is one.
                        ImageModule.getInstance()
                                .createSingleImgPickerBuilder(mContainerView, modulePicker)
                                .setSelectCount(1)
                                .setSingleChooseAndCutMode()
                                .setSingleChooseMode()
                                .startPick();


                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.Short(mContainerView,"亲，我们需要这些权限来为您提供更好的体验哟~");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's permission results to the same manager that issued the request in
        // getCameraPermission.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void UpdateAppUserAvator(byte[] bytes) {
        // The file name is the user name, then the current time in milliseconds, then ".jpg"; for
        // example, "user1" at time 12345 gives "user1" + "12345" + ".jpg" = "user112345.jpg". The
        // loading dialog opened here is closed in showAfterEditUserAvatar.
        String fileName = mUserBean.getUserName() + System.currentTimeMillis() + ".jpg";
        showLoadingDialog(true);
        presenter.editUserAvatarV3(mContainerView, bytes, fileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached only if it exists and is still attached.
        if (presenter != null) {
            if (presenter.isViewAttached()) {
                presenter.detachView(false);
            }
        }
    }

    /*=====END UI action=======*/

    /*=====START PersonalCenterView=======*/

    @Override
    public void showAfterEditUserAvatar(String userBeanStr) {
        // Closes the loading dialog opened in UpdateAppUserAvator, then saves the returned user
        // string and reads it back, as doAfterGetUserInfo does.
        dismissLoadingDialog();
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(userBeanStr)
                .commitSave();
        try {
            updateUi(AppConfiguration.getInstance().getUserLoginBean());
        } catch (UserNotLoginException ignored) {
            ignored.printStackTrace();
        }
    }


    /*=====END PersonalCenterView=======*/

    public static class Builder extends PersonalCenterFragmentBuilder<PersonalCenterFragment> {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public PersonalCenterFragment create() {
            // The bundle is empty; the fragment gets its data from AppConfiguration in onAttach
            // rather than from arguments.
            PersonalCenterFragment fragment = new PersonalCenterFragment();
            Bundle bundle = new Bundle();
            //最后把bundle赋给fragment
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    // 统计页面
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name. The
        // activity-level resume and pause calls are paired the same way.
        MobclickAgent.onPageStart("帐户资料");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帐户资料");
        MobclickAgent.onPause(getActivity());
    }
}
