/*
 * Coordinates step one of the feedback form by combining three presenters on the same view: one
 * fetches the editing copy of the feedback, one manages its images and one manages its type and
 * class lists. When the copy arrives, it is handed to the image presenter and both child lists are
 * refreshed. Class choices reported by the type presenter are written onto the bean through the
 * listener set in the constructor. The Id is passed on to step two, and clearEditingMalfunction
 * drops that Id's copy from the cache.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalTypeListPresenter;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

/**
 * 意见反馈表单第一步：编辑中的反馈（与第二步共用），其分类（MalTypeListPresenter）、内容与图片（MalItemListPresenter）
 */
public class MalfunctionEditor1Presenter extends BasePresenter<MalfunctionEditor1View> {
    /**
     * Used to open step two and to clear this feedback's editing cache.
     */
    private final String mMalfunctionId;
    private final MalfunctionDetail4EditingPresenter mDetail4EditingPresenter;
    private final MalItemListPresenter mMalItemListPresenter = new MalItemListPresenter();
    private final MalTypeListPresenter mMalTypeListPresenter = new MalTypeListPresenter();
    /**
     * Null until the detail loads; while it is null, class selection, content changes and the
     * next-page action are ignored.
     */
    private MalfunctionBean mMalfunctionBean;

    public MalfunctionEditor1Presenter(String malfunctionId) {
        mMalfunctionId = malfunctionId;
        mDetail4EditingPresenter = new MalfunctionDetail4EditingPresenter(malfunctionId);
        // The listener is set once, before any view attaches, so it receives type results from
        // every later load.
        mMalTypeListPresenter.setOnMalTypeListener(new MalTypeListPresenter.OnMalTypeListener() {
            @Override
            public void onGetMalTypeSucc(int typePosition, MalTypeBean malTypeBean) {
                // 该类型还没选分类时，默认选第一个
                if (mMalfunctionBean != null && !malTypeBean.getMalfunctionClassList().isEmpty()
                        && mMalfunctionBean.getMalfunctionClassList().size() <= typePosition) {
                    // The bean's class list is indexed by type position, so a size of at most
                    // typePosition means this type has no choice yet; with two classes chosen,
                    // type 2 gets the first class of its list while types 0 and 1 keep theirs.
                    mMalfunctionBean.setMalfunctionClass(typePosition, malTypeBean.getMalfunctionClassList().get(0));
                }
            }

            @Override
            public void onMalTypeSelected(int typePosition, MalTypeBean.MalClassBean malClassBean) {
                if (mMalfunctionBean != null) {
                    // Replaces whatever class was stored for that type.
                    mMalfunctionBean.setMalfunctionClass(typePosition, malClassBean);
                }
            }
        });
    }

    @Override
    public void attachView(MalfunctionEditor1View view) {
        super.attachView(view);
        // Each child receives the same view; the editor view extends the image list view, so it
        // also serves the image presenter.
        mDetail4EditingPresenter.attachView(view);
        mMalItemListPresenter.attachView(view);
        mMalTypeListPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The children are detached before the parent.
        mDetail4EditingPresenter.detachView(retainInstance);
        mMalItemListPresenter.detachView(retainInstance);
        mMalTypeListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateMalfunctionEditor() {
        mDetail4EditingPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                mMalfunctionBean = malfunctionBean;
                // The image presenter gets the bean even without a view, so its getters already
                // work when the view returns.
                mMalItemListPresenter.setMalfunctionBean(malfunctionBean);
                if (!isViewAttached()) {
                    return;
                }
                getView().showMalfunctionDetailUi(malfunctionBean);
                getView().showMalfunctionEditor1Ui();
                // The child lists are refreshed only after the bean is set, so type results can
                // write their default classes onto it.
                mMalItemListPresenter.updateMalItemList();
                mMalTypeListPresenter.updateMalTypeList();
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // The checks follow the same order as the record list: common errors, then an
                // empty result, then a generic failure with a toast.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailMalfunctionDetailUi();
                } else if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyMalfunctionDetailUi();
                } else {
                    getView().showFailMalfunctionDetailUi();
                    showInfo(R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }
            }
        }).updateMalfunctionDetail();
    }

    public boolean isMalClassSelected(int typePosition, int classPosition) {
        // A missing class or a missing bean counts as not selected.
        MalTypeBean.MalClassBean malClassBean = mMalTypeListPresenter.getMalClassBean(typePosition, classPosition);
        return mMalfunctionBean != null && malClassBean != null && mMalfunctionBean.isMalClassSelected(malClassBean);
    }

    /**
     * 反馈的内容（标题）
     */
    public void changeContent(String content) {
        if (mMalfunctionBean != null) {
            // The content text is stored as the bean's title.
            mMalfunctionBean.setTitle(content);
        }
    }

    public void goNextPage() {
        if (mMalfunctionBean == null || !isViewAttached()) {
            return;
        }
        // Only the Id is passed; step two looks up the editing copy with it.
        getView().showEditor2Page(mMalfunctionId);
    }

    /**
     * 放弃编辑中的反馈
     */
    public void clearEditingMalfunction() {
        // Removes only this Id's editing copy from the shared cache.
        MalfunctionMainManager.sFeedbackDataManager.destroyEditingBuzObjCache8Id(mMalfunctionId);
    }

    /**
     * Exposed so the fragment can bind its image adapter to the same presenter that holds the
     * bean.
     */
    public MalItemListPresenter getMalItemListPresenter() {
        return mMalItemListPresenter;
    }

    public MalTypeListPresenter getMalTypeListPresenter() {
        return mMalTypeListPresenter;
    }
}
