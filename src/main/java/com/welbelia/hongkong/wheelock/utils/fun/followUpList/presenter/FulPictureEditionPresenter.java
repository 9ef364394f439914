/*
 * Lets the user mark up one image item, chosen by mPieceIndex, of the local unsubmitted matter
 * held in FulDataManager.sCache. Each method reads the matter from the cache afresh. When the item
 * is missing or out of range, the view shows empty UI, no bitmap is returned, or submitting just
 * closes the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在未提交的本地事项（FulDataManager.sCache）的一张图片上标注：标注后的图片存为新文件，代替该项的本地图片
 */
public class FulPictureEditionPresenter extends BasePresenter<FulEditView> {

    private final String mMatterId;
    /**
     * Index into the cached matter's item list; valid only from 0 to getItemListCount() - 1.
     */
    private final int mPieceIndex;

    public FulPictureEditionPresenter(String matterId, int pieceIndex) {
        mMatterId = matterId;
        mPieceIndex = pieceIndex;
    }

    private FulItem getEditingItem(FulMatter matter) {
        // A null matter or an out-of-range index gives null, which callers treat as nothing to
        // edit.
        if (matter == null || mPieceIndex < 0 || mPieceIndex >= matter.getItemListCount()) {
            return null;
        }
        return matter.getMatterList().get(mPieceIndex);
    }

    public void updateUI() {
        if (!isViewAttached()) {
            return;
        }
        FulItem item = getEditingItem(FulDataManager.sCache.getLocalFulMatter());
        if (item == null) {
            getView().showEmptyUI();
        } else {
            getView().showPictureItemUi(item);
        }
    }

    /**
     * @return 要标注的图片；没有时为 null
     */
    public Bitmap getEditingPieceBitmap() {
        FulItem item = getEditingItem(FulDataManager.sCache.getLocalFulMatter());
        // decodeFile gives null when the file cannot be decoded, so callers get null both for no
        // item and for an unreadable image.
        return item == null ? null : BitmapFactory.decodeFile(item.getLocalImageUrl());
    }

    /**
     * 把标注后的图片存到缓存目录，作为该项的本地图片，然后关闭页面
     */
    public void submitPicture(Bitmap bitmap) {
        if (!isViewAttached()) {
            return;
        }
        FulMatter matter = FulDataManager.sCache.getLocalFulMatter();
        FulItem item = getEditingItem(matter);
        if (item == null || bitmap == null) {
            getView().closePage();
            return;
        }
        // The timestamp in the name gives each save a new file in the app cache directory rather
        // than overwriting the current image.
        File file = new File(getView().getContext().getCacheDir(), "ful_edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the page stays open and the item keeps its old image path.
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // The item is changed in place and the matter written back to the cache, so the list and
        // later edits see the new image path.
        item.setLocalImageUrl(file.getAbsolutePath());
        FulDataManager.sCache.setLocalFulMatter(matter);
        getView().closePage();
    }
}
