/*
 * Manages the image list of a feedback bean supplied by its caller. Picked images are copied into
 * the app directory before they are added, up to the bean's remaining slot count. Deleting an item
 * removes both its copied file and its list entry. After each change, updateMalItemList refreshes
 * the view and hides the add control once no slots remain.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.editor.MalItemListView;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * 意见反馈的图片列表：选到的图片复制到 App 的目录后加入（涂改只改复制的文件），删除时连同文件
 */
public class MalItemListPresenter extends BasePresenter<MalItemListView> {
    /**
     * Set by the owning presenter; every method treats null as an empty list.
     */
    private MalfunctionBean mMalfunctionBean;

    public void setMalfunctionBean(MalfunctionBean malfunctionBean) {
        mMalfunctionBean = malfunctionBean;
    }

    public void updateMalItemList() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        // getSurplusItemNum is the number of images that can still be added; when it reaches 0,
        // the add control is hidden.
        getView().showMalItemAdditionUi(mMalfunctionBean.getSurplusItemNum() > 0);
        getView().updateMalItemListUi();
    }

    public void addPictureItem() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        // The picker is limited to the remaining count, and the loop below checks it again for
        // each returned path.
        getView().showPickMultiPictureUi(mMalfunctionBean.getSurplusItemNum(), new MalItemListView.AddPictureListener() {
            @Override
            public void onImgPathReturn(ArrayList<String> imagePaths) {
                for (String imagePath : imagePaths) {
                    // Recounting each time means that with 2 slots left and 3 paths returned, only
                    // the first two are copied.
                    if (mMalfunctionBean.getSurplusItemNum() <= 0) {
                        break;
                    }
                    // A failed copy is skipped without using a slot, so a later path can still
                    // fill it.
                    String copyPath = copyImageFile(imagePath);
                    if (copyPath != null) {
                        mMalfunctionBean.getMalfunctionImage().add(new MalfunctionBean.MalItemBean(copyPath));
                    }
                }
                updateMalItemList();
            }
        });
    }

    /**
     * @return 该位置没有图片时为 null
     */
    public MalfunctionBean.MalItemBean getMalItem8position(int position) {
        if (mMalfunctionBean == null || position < 0 || position >= getMalItemListSize()) {
            return null;
        }
        return mMalfunctionBean.getMalfunctionImage().get(position);
    }

    public void deleteItem8Position(int position) {
        MalfunctionBean.MalItemBean malItemBean = getMalItem8position(position);
        if (malItemBean == null) {
            return;
        }
        // Removes the copy made by copyImageFile; the result of delete is not checked, so the
        // entry is removed either way.
        new File(malItemBean.getLocalImageUrl()).delete();
        mMalfunctionBean.getMalfunctionImage().remove(position);
        updateMalItemList();
    }

    public void editItem8position(int position) {
        if (getMalItem8position(position) == null || !isViewAttached()) {
            return;
        }
        // The Id and position let MalItemEditorPresenter find the same image in the editing copy.
        getView().showItemEditionUi(mMalfunctionBean.getMalfunctionId(), position);
    }

    public int getMalItemListSize() {
        return mMalfunctionBean == null ? 0 : mMalfunctionBean.getMalfunctionImage().size();
    }

    /**
     * @return 复制到 <目录>/CardApp/Feedback/ 的文件，失败时为 null
     */
    private static String copyImageFile(String sourcePath) {
        // Copies go into CardApp/Feedback under the helper's directory; if the directory cannot be
        // created, the copy ends with null.
        File dir = new File(FileUtilAndroidV11.getDirectory(), "CardApp/Feedback");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix keeps two picks of files with the same name apart, for example
        // two "a.jpg" copied at different times; REPLACE_EXISTING covers a clash within one
        // millisecond.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(sourcePath).getName());
        try {
            Files.copy(new File(sourcePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
