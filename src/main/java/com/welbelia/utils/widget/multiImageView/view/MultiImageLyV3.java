/*
 * Compound view that shows a grid of picked and network images plus an add button, keeping the
 * image list itself in a MultiImagePresenter. Every constructor inflates the layout and finds the
 * RecyclerView; initView must then set the column count and the maximum count before the view is
 * attached, because onAttachedToWindow hands mMaxImageCount and mAddImgResId to the presenter and
 * asks it to update. updateRv, one of the MultiImageView callbacks, builds the adapter and routes
 * its clicks back here. Tapping add asks for runtime permissions, then opens a multi or single
 * picker, whose results go to the presenter and then to the onGetImageSucc hook. The presenter's
 * bean list and maximum count survive recreation through SavedState.
 */
package com.welbelia.utils.widget.multiImageView.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.mvp.layout.MvpLinearLayout;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;
import com.welbelia.utils.widget.multiImageView.presenter.MultiImagePresenter;
import com.welbelia.utils.widget.multiImageView.view.adapter.MultiImageAdapterV3;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.LinkedList;

import me.nereo.multi_image_selector.R;

import rx.functions.Action1;

public class MultiImageLyV3 extends MvpLinearLayout<MultiImageView, MultiImagePresenter> implements MultiImageView {
    private RecyclerView mRecyclerView;
    /**
     * Told the presenter's current image count after a delete and whenever updateImgCnt is called;
     * may stay null.
     */
    protected onImageCntChangeListener mOnImageCntChangeListener;
    /**
     * Set only by initView and zero until then; reset passes it to the presenter.
     */
    private int mMaxImageCount;
    /**
     * Defaults to the add icon from initializeViews; reset and updateRv read it, so a change shows
     * only after one of them runs again.
     */
    private int mAddImgResId;
        private MultiImageAdapterV3 mMultiImageAdapter;
    private boolean mIsNotInitView = false;

    /**
     * True picks several images at once; setSinglePickMode or setCutAspectRatio clears it, and
     * showPicker then uses the single picker.
     */
    private boolean mIsInMultiPickMode = true;

    /**
     * Read only on the single-pick path; the ratio defaults to 1:1.
     */
    private boolean mCut;
    private int mCutAspectRatioX = 1;
    private int mCutAspectRatioY = 1;

    public MultiImageLyV3(Context context) {
        super(context);
        initializeViews(context);
    }

    public MultiImageLyV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public MultiImageLyV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public MultiImageLyV3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeViews(context);
    }


    /**
     * Inflates with this view as the parent, so the layout's children are added to this
     * LinearLayout, then sets the default add icon.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.imagemodule_multi_images_v2,this);
        findViews();
        mAddImgResId = R.drawable.imagemodule_ic_add_to;
    }




    @Override
    public MultiImagePresenter createPresenter() {
        return new MultiImagePresenter();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the RecyclerView again after XML inflation completes; repeating the lookup only
        // reassigns the same reference.
        findViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter gets the current maximum count and add icon before it updates, so initView
        // and setAddImgResId must be called before attachment.
        reset();
        updateView();
    }

    public void reset() {
        presenter.initData(mMaxImageCount, mAddImgResId);
    }

    private void findViews() {
        mRecyclerView =   findViewById(R.id.imageList_rv_cv_multi_images);
    }

    private void updateView() {
        presenter.update();
    }


    /**
     * 初始化页面默认配置，必填项目
     *
     * @param columnCount  每行放多少图片,最好能将屏幕尽可能全部占满。
     * @param maxImageCount 最大可放多少张
     */
    public void initView(int columnCount, int maxImageCount) {
        // Caps the grid at five columns: 7 gives 5, while 3 stays 3.
        int spanCount = columnCount>5?5:columnCount;

        // Keeps the grid from taking part in nested scrolling, so an enclosing scrolling parent
        // handles scrolls.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mMaxImageCount = maxImageCount;
    }

    public MultiImageLyV3 setInitImgs(final ArrayList<String> imgPathList) {

        // Delayed by 100 ms on the view's queue; if this is called before attachment, View keeps
        // the runnable until attach, so it runs after onAttachedToWindow has reset the presenter.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.addBitMap(imgPathList);
            }
        },100);
        return this;
    }

    public MultiImageLyV3 setAddImgResId(int addImgResId) {
        mAddImgResId = addImgResId;
        return this;
    }



    @Override
    public void updateRv() {
        // Bridges adapter clicks to this view: add opens the permission and picker flow, an image
        // opens the preview, and delete removes a bean.
        MultiImageAdapterV3.Listener listener = new MultiImageAdapterV3.Listener() {
            @Override
            public void onAddBtnClick(int position, int totalCount) {
                /**
                 * 打开多选图片页面
                 */
                go2pickActivity();
            }

            @Override
            public void onImageBtnClick(int position, int totalCount) {
                // The adapter position is used directly as an index into the presenter's list.
                LinkedList<MultiImageBean> multiImageBeen = presenter.getMultiImageBeen();
                MultiImageBean multiImageBean = multiImageBeen.get(position);
                MultiImageLyV3.this.onImageBtnClick(position, multiImageBean);
            }

            @Override
            public void onDeleteBtnClick(int position) {
                LinkedList<MultiImageBean> multiImageBeen = presenter.getMultiImageBeen();
                // The bean is read before removal so the hook below still receives the deleted
                // item.
                MultiImageBean multiImageBean = multiImageBeen.get(position);
                // Removes from the presenter's own list in place, then reports the new count to
                // the listener.
                multiImageBeen.remove(position);
                if (mOnImageCntChangeListener != null) {
                    mOnImageCntChangeListener.onImageCntChange(presenter.getImageCnt());
                }
                MultiImageLyV3.this.onDeleteBtnClick(position, multiImageBean);
            }
        };
        // Each call builds a new adapter with the current add icon and replaces any earlier
        // adapter.
        mMultiImageAdapter = new MultiImageAdapterV3(getContext(), presenter, mAddImgResId);
        mMultiImageAdapter.setListener(listener);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mMultiImageAdapter);
    }

    /**
     * Empty hook for subclasses, called after the bean is removed and the count listener has been
     * told.
     */
    protected void onDeleteBtnClick(int position, MultiImageBean b) {

    }

    /**
     * Default image click opens a preview of the presenter's full path list, starting at the
     * tapped position; subclasses may override it.
     */
    protected void onImageBtnClick(int position, MultiImageBean b) {
        ArrayList<String> imagePathList = presenter.getImagePathList();
        ImageModule.getInstance().showMultiImagePreviewPage(getContext(), imagePathList, position);
    }

    /**
     * 当各个子view接受到回调后，请在此方法中处理UI
     */
    protected void onGetImageSucc(LinkedList<MultiImageBean> multiImageBeans) {

    }

    /**
     * Asks for the permissions and, if granted, shows the picker; on denial it offers a dialog
     * that leads to this app's settings, and on an error it shows a toast and opens the settings
     * page directly.
     */
    public void go2pickActivity() {

        String[] needPermissions;
        // From API 33 only CAMERA is requested; lower levels also request the two external storage
        // permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            needPermissions = new String[]{
                    Manifest.permission.CAMERA};
        } else {
            needPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}; }

        RxPermissions.getInstance(getContext())
                .request(needPermissions)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // RxPermissions emits true here only if every requested permission
                                // is granted.
                                if (aBoolean) {
                                    showPicker();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(getContext().getString(R.string.permission_help_title));
                                    builder.setMessage(getContext().getString(R.string.permission_open_camera_message_string));
                                    // The exit button has no action beyond the dialog's own
                                    // dismiss.
                                    builder.setNegativeButton(getContext().getString(R.string.permission_help_exit_btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.setPositiveButton(getContext().getString(R.string.permission_help_set_btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent;
                                            try {
                                                intent = new Intent();
                                                //下面这种方案是直接跳转到当前应用的设置界面。
                                                if (getContext() instanceof Activity) {
                                                    // setFlags replaces all flags, but the addFlags
                                                    // calls below add NEW_TASK again, so the intent
                                                    // carries it whether or not the context is an
                                                    // Activity.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加
                                                }
                                                // Targets the system's app details screen for this
                                                // package, given by the package: URI.
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                getContext().startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Error path: logs the throwable, shows a toast, and opens the
                                // settings page at once with no dialog.
                                L.e(throwable);
                                Toast.makeText(getContext(), R.string.multi_image_selector_permission_open_camera_message_string,Toast.LENGTH_SHORT).show();
                                Intent intent;
                                try {
                                    intent = new Intent();
                                    //下面这种方案是直接跳转到当前应用的设置界面。
                                    if (getContext() instanceof Activity) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加
                                    }
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }



    private void showPicker() {
        if (mIsInMultiPickMode) {
            // Remaining slots: with a maximum of 9 and 4 images held, the picker is told 5.
            int imageCnt2Pick = presenter.getMaxImageCount() - presenter.getImageCnt();
            ImageModule.MultiPagerPicker multiPagerPicker = new ImageModule.MultiPagerPicker() {
                @Override
                public void onImagePickSucc(ArrayList<String> path) {
                    // Picked paths go into the presenter first, so the hook receives the list with
                    // the new images included.
                    presenter.addBitMap(path);
                    MultiImageLyV3.this.onGetImageSucc(presenter.getMultiImageBeen());
                }
            };
            ImageModule.getInstance().pickMultiImages(getContext(), multiPagerPicker, imageCnt2Pick);
        } else {
            ImageModule.SingleImgPicker1 onceSingleImagePicker1 = new ImageModule.SingleImgPicker1() {
                @Override
                public void onSingleImgPickSucc(Uri result) {
                  // Only the path part of the returned Uri is passed to the presenter.
                  String   mImageCardinfoPath = result.getPath();

                    presenter.addBitMap(mImageCardinfoPath);
                    MultiImageLyV3.this.onGetImageSucc(presenter.getMultiImageBeen());
                }
                @Override
                public void onSingleImgPickFail() {
                }
            };
            ImageModule.getInstance()
                    .createSingleImgPickerBuilder(getContext(), onceSingleImagePicker1)
                    .setCut(mCut).setCutAspectRatio(mCutAspectRatioX, mCutAspectRatioY)
                    .startPick();
        }
    }

    /**
     * Turns on cropping and also switches to single-pick mode, since only that path crops;
     * setCutAspectRatio(4, 3) asks the picker for a 4:3 crop.
     */
    public MultiImageLyV3 setCutAspectRatio(int x, int y) {
        setSinglePickMode();
        mCut = true;
        mCutAspectRatioX = x;
        mCutAspectRatioY = y;
        return this;
    }

    public MultiImageLyV3 setSinglePickMode() {
        mIsInMultiPickMode = false;
        return this;
    }

    @Override
    public void updateImgCnt(int cnt) {
        if (mOnImageCntChangeListener != null) {
            mOnImageCntChangeListener.onImageCntChange(presenter.getImageCnt());
        }
    }

    /**
     * Hook for subclasses to swap a stored path through the presenter.
     */
    protected void replaceImage(String oldImgPath, String newImgPAth) {
        presenter.changeBitMapPath(oldImgPath, newImgPAth);
    }

    public void addNetworkImage(String url) {
        // A null or empty string adds nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // "a.jpg,b.jpg" gives two presenter calls; split drops trailing empty pieces, but an inner
        // one as in "a,,b" is passed on as an empty string.
        String[] urlList = url.split(",");
        for (String s : urlList) {
            presenter.addNetworkBitMap(s);
        }
    }

    public void setNetworkUrlList(ArrayList<String> urlList) {
        // Each URL is added in list order; unlike addNetworkImage, there is no empty check and no
        // comma splitting.
        for (String s : urlList) {
            presenter.addNetworkBitMap(s);
        }
    }

    public void setOnImageCntChangeListener(onImageCntChangeListener onImageCntChangeListener) {
        mOnImageCntChangeListener = onImageCntChangeListener;
    }

    public interface onImageCntChangeListener {
        void onImageCntChange(int imageCnt);
    }

    /**
     * Returns null while no presenter exists; otherwise returns the presenter's list.
     */
    public ArrayList<String> getLocalBitmapPathList() {
        if (presenter == null) {
            return null;
        }
        return presenter.getLocalBitmapPathList();
    }

    public ArrayList<String> getServerBitmapPathList() {
        return presenter.getNetworkBitmapPathList();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores the presenter's bean list and maximum count next to the superclass state; with no
        // presenter those fields stay null and 0.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        if (presenter != null) {
            ss.mMultiImageBeen = presenter.getMultiImageBeen();
            ss.mMaxImageCount = presenter.getMaxImageCount();
        }
        return ss;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State this class did not write goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (presenter != null) {
            // Hands the saved list and count back through the presenter's list-taking initData
            // overload.
            presenter.initData(ss.mMultiImageBeen, ss.mMaxImageCount);
        }
    }


    /**
     * Public way to ask the presenter to update, the same call updateView makes.
     */
    public void updateLv() {
        presenter.update();
    }

    /**
     * Parcel layout is the superclass state, then the bean list, then the maximum count; the
     * Parcel constructor reads them in that same order.
     */
    static class SavedState extends BaseSavedState {
        LinkedList<MultiImageBean> mMultiImageBeen;
        private int mMaxImageCount;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mMultiImageBeen = new LinkedList<>();
            // readList needs MultiImageBean's class loader to rebuild the beans, and it must come
            // before readInt to match writeToParcel.
            in.readList(mMultiImageBeen, MultiImageBean.class.getClassLoader());
            mMaxImageCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeList(mMultiImageBeen);
            out.writeInt(mMaxImageCount);
        }

        /**
         * Parcel finds this field by its CREATOR name to rebuild the saved state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }


}
