/*
 * Owns the widget's ordered image list and applies its rules: no empty paths, no duplicate paths
 * and no more than the maximum count when a maximum is set. The add and change methods edit the
 * list and then call update, which redraws the attached view and reports the new count. The
 * adapter reads the same list and the canAddImage and isDeletable flags to lay out its cells.
 */
package com.welbelia.utils.widget.multiImageView.presenter;

import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;
import com.welbelia.utils.widget.multiImageView.view.MultiImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 多圖片控件的圖片列表: 本地圖片和網絡圖片, 最多 maxImageCount 張
 */
public class MultiImagePresenter extends MvpBasePresenter<MultiImageView> {

    /**
     * Display order of the images; the adapter reads entries from it by position.
     */
    private LinkedList<MultiImageBean> mMultiImageBeen = new LinkedList<>();
    /**
     * A value of zero or less means no limit, both in addImage and in canAddImage.
     */
    private int mMaxImageCount;
    private int mAddImgResId;
    private boolean mDeletable = false;

    /**
     * 設置最大圖片數和新增按鈕圖標, 已有的圖片保留
     */
    public void initData(int maxImageCount, int addImgResId) {
        // Does not refresh the view; the new limit takes effect on the next add or update.
        mMaxImageCount = maxImageCount;
        mAddImgResId = addImgResId;
    }

    /**
     * 恢復保存的圖片列表
     */
    public void initData(LinkedList<MultiImageBean> multiImageBeen, int maxImageCount) {
        // Keeps the given list itself rather than a copy, so changes made through this presenter
        // show up in the caller's list.
        mMultiImageBeen = multiImageBeen == null ? new LinkedList<MultiImageBean>() : multiImageBeen;
        mMaxImageCount = maxImageCount;
        update();
    }

    /**
     * 刷新視圖
     */
    public void update() {
        // Changes made while no view is attached are kept and shown on a later update.
        if (isViewAttached()) {
            getView().updateRv();
            getView().updateImgCnt(getImageCnt());
        }
    }

    public void addBitMap(ArrayList<String> imagePathList) {
        if (imagePathList == null) {
            return;
        }
        for (String path : imagePathList) {
            addImage(path, false);
        }
        // A single refresh after the whole batch, not one per image.
        update();
    }

    public void addBitMap(String imagePath) {
        addImage(imagePath, false);
        update();
    }

    public void addNetworkBitMap(String url) {
        addImage(url, true);
        update();
    }

    /**
     * 空路徑, 已有的路徑和超出最大數量的圖片不會加入
     */
    private void addImage(String path, boolean network) {
        // Duplicates are found by exact path, whatever the network flag.
        if (TextUtils.isEmpty(path) || indexOf(path) >= 0) {
            return;
        }
        // With a limit of 9 and 9 images present, further images are dropped without notice.
        if (mMaxImageCount > 0 && mMultiImageBeen.size() >= mMaxImageCount) {
            return;
        }
        mMultiImageBeen.add(new MultiImageBean(path, network));
    }

    private int indexOf(String path) {
        for (int i = 0; i < mMultiImageBeen.size(); i++) {
            if (path.equals(mMultiImageBeen.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把圖片換成另一個本地文件 (例如標記後的圖片)
     */
    public void changeBitMapPath(String oldImgPath, String newImgPath) {
        if (TextUtils.isEmpty(oldImgPath) || TextUtils.isEmpty(newImgPath)) {
            return;
        }
        int index = indexOf(oldImgPath);
        if (index < 0) {
            return;
        }
        int existing = indexOf(newImgPath);
        // If the new path is already in the list at another position, the old entry is removed
        // instead of making a duplicate: for [a, b], changing a to b leaves [b].
        if (existing >= 0 && existing != index) {
            mMultiImageBeen.remove(index);
        } else {
            // The replacement is always marked local, even when the old entry was a network image.
            mMultiImageBeen.set(index, new MultiImageBean(newImgPath, false));
        }
        update();
    }

    public LinkedList<MultiImageBean> getMultiImageBeen() {
        return mMultiImageBeen;
    }

    public int getImageCnt() {
        return mMultiImageBeen.size();
    }

    public int getMaxImageCount() {
        return mMaxImageCount;
    }

    public int getAddImgResId() {
        return mAddImgResId;
    }

    /**
     * @return 是否還可以添加圖片
     */
    public boolean canAddImage() {
        // True when there is no limit or room remains; the adapter uses it to decide whether to
        // show the add cell.
        return mMaxImageCount <= 0 || mMultiImageBeen.size() < mMaxImageCount;
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public void setDeletable(boolean deletable) {
        mDeletable = deletable;
    }

    public ArrayList<String> getImagePathList() {
        return collectPaths(null);
    }

    public ArrayList<String> getLocalBitmapPathList() {
        return collectPaths(false);
    }

    public ArrayList<String> getNetworkBitmapPathList() {
        return collectPaths(true);
    }

    /**
     * A null filter returns every path; otherwise only beans whose network flag equals the unboxed
     * Boolean are kept.
     */
    private ArrayList<String> collectPaths(Boolean network) {
        ArrayList<String> result = new ArrayList<>();
        List<MultiImageBean> beans = mMultiImageBeen;
        for (MultiImageBean bean : beans) {
            if (network == null || bean.isNetwork() == network) {
                result.add(bean.getPath());
            }
        }
        return result;
    }
}
