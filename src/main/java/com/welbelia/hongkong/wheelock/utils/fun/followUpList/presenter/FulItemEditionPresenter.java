/*
 * Edits one item of the unsubmitted matter in FulDataManager.sCache, found by its index in the
 * matter's item list. Each action reads the matter from the cache, changes the item and writes the
 * whole matter back with setLocalFulMatter. updateUI picks the picture or text layout from the
 * item's type. editPicture and confirmMatter change the item, then redraw or close the page. The
 * matter id is stored, but lookups use only the index.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 编辑未提交的本地事项（FulDataManager.sCache）中的一项：图片项的说明与标注，或文字项的文字
 */
public class FulItemEditionPresenter extends BasePresenter<FulItemEditionView> {

    /**
     * 图片编辑完成后交回新图片的路径
     */
    public interface PictureEditUiListener {
        void onPictureEdited(String imagePath);
    }

    private final String mMatterId;
    private final int mItemIndex;

    public FulItemEditionPresenter(String matterId, int itemIndex) {
        mMatterId = matterId;
        mItemIndex = itemIndex;
    }

    private FulItem getEditingItem(FulMatter matter) {
        // Returns null when no matter is cached or the index is outside its list; for example,
        // index 3 on a matter with 3 items gives null.
        if (matter == null || mItemIndex < 0 || mItemIndex >= matter.getItemListCount()) {
            return null;
        }
        return matter.getMatterList().get(mItemIndex);
    }

    public void updateUI() {
        if (!isViewAttached()) {
            return;
        }
        FulItem item = getEditingItem(FulDataManager.sCache.getLocalFulMatter());
        if (item == null) {
            getView().showEmptyUI();
            return;
        }
        // Picture items get both the display and the picture editor; text items show their content
        // string and the text editor.
        if (item.isPictureItemType()) {
            getView().showPictureItemUi(item);
            getView().updatePictureEditionUi(item);
        } else {
            getView().showTextItemUi(item.getContentStr());
            getView().updateTextEditionUi(item);
        }
    }

    /**
     * 标注图片项的图片
     */
    public void editPicture() {
        if (!isViewAttached()) {
            return;
        }
        FulItem item = getEditingItem(FulDataManager.sCache.getLocalFulMatter());
        if (item == null) {
            return;
        }
        getView().showPictureEditUi(item.getLocalImageUrl(), new PictureEditUiListener() {
            @Override
            public void onPictureEdited(String imagePath) {
                // The cache is read again instead of reusing the item found above, so the change
                // lands on the matter that is then written back. If the item is gone by now,
                // nothing changes.
                FulMatter matter = FulDataManager.sCache.getLocalFulMatter();
                FulItem editingItem = getEditingItem(matter);
                if (editingItem == null) {
                    return;
                }
                editingItem.setLocalImageUrl(imagePath);
                FulDataManager.sCache.setLocalFulMatter(matter);
                // Redraws from the cache, so the page shows what was just saved.
                updateUI();
            }
        });
    }

    /**
     * 保存该项的文字（图片项的说明或文字项的内容）并关闭页面
     *
     * @param imagePath 新的图片路径；null 表示不变
     * @param imageUrl  已上传图片的网址；null 表示不变
     */
    public void confirmMatter(String textContent, String imagePath, String imageUrl) {
        FulMatter matter = FulDataManager.sCache.getLocalFulMatter();
        FulItem item = getEditingItem(matter);
        // When no item is found nothing is saved, yet the page still closes below.
        if (item != null) {
            // The text is always replaced, even by null or an empty string; only the two paths
            // have a keep-as-is value.
            item.setContentStr(textContent);
            if (imagePath != null) {
                item.setLocalImageUrl(imagePath);
            }
            if (imageUrl != null) {
                item.setImageUrl(imageUrl);
            }
            FulDataManager.sCache.setLocalFulMatter(matter);
        }
        if (isViewAttached()) {
            getView().closePage();
        }
    }
}
