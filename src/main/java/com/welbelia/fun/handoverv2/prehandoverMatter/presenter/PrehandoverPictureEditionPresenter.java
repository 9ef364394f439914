/*
 * Handles editing the picture of one item of a cached matter. The constructor looks up the matter
 * by id in HandoverV2DataManager's cache and picks the item at the given index once. updateUI
 * shows that item as a picture or a text item, and getEditingPieceBitmap decodes its local image.
 * submitPicture writes the edited bitmap to a new file, points the item at it, saves the local
 * matter and closes the page.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverEditView;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写编辑事项的一张图片：编辑后的图片存为新的本地文件，取代该项的本地图片
 */
public class PrehandoverPictureEditionPresenter extends BasePresenter<PrehandoverEditView> {

    private final PrehandoverItemBean mPrehandoverItemBean;

    /**
     * @param matterId          事项 id（"0" 为本地未提交的事项）
     * @param picturePieceIndex 项的位置
     */
    public PrehandoverPictureEditionPresenter(String matterId, int picturePieceIndex) {
        // A missing matter, a missing item list or an out-of-range index all leave the item null,
        // which updateUI turns into the empty state; for example, index 3 on a two-item list gives
        // null.
        PrehandoverItemBean item = null;
        MalfunctionClassBean matter = HandoverV2DataManager.getCache().getMatter8id(matterId);
        if (matter != null && matter.getPrehandoverItems() != null
                && picturePieceIndex >= 0 && picturePieceIndex < matter.getPrehandoverItems().size()) {
            item = matter.getPrehandoverItems().get(picturePieceIndex);
        }
        mPrehandoverItemBean = item;
    }

    public void updateUI() {
        if (!isViewAttached()) {
            return;
        }
        if (mPrehandoverItemBean == null) {
            getView().showEmptyUI();
            return;
        }
        if (mPrehandoverItemBean.isPictureItemType()) {
            getView().showPictureItemUi(mPrehandoverItemBean);
        } else {
            getView().showTextItemUi(mPrehandoverItemBean.getContentStr());
        }
    }

    /**
     * @return 该项本地图片的 Bitmap；没有时为 null
     */
    public Bitmap getEditingPieceBitmap() {
        if (mPrehandoverItemBean == null || mPrehandoverItemBean.getLocalImageUrl() == null) {
            return null;
        }
        // BitmapFactory.decodeFile also returns null when the file cannot be read or decoded.
        return BitmapFactory.decodeFile(mPrehandoverItemBean.getLocalImageUrl());
    }

    /**
     * 保存编辑后的图片并关闭页面
     */
    public void submitPicture(Bitmap bitmap) {
        if (!isViewAttached() || mPrehandoverItemBean == null || bitmap == null) {
            return;
        }
        // Edited files go into a "prehandover" folder under the app's private files directory,
        // created on first use.
        File dir = new File(getView().getContext().getFilesDir(), "prehandover");
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name, so an earlier image is not
        // overwritten.
        File file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is written as JPEG at quality 90, and try-with-resources closes the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            showInfo(R.string.utils_text_Submission_Failed);
            // On a write error the item keeps its old local path and the page stays open.
            return;
        }
        // The new path is set before saveLocalPrehandoverMatter runs, and the page closes only
        // after both steps.
        mPrehandoverItemBean.setLocalImageUrl(file.getAbsolutePath());
        HandoverV2DataManager.getCache().saveLocalPrehandoverMatter();
        getView().closePage();
    }
}
