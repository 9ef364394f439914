/*
 * Coordinates step one of the report form through three child presenters (the editing-detail
 * loader, the image list and the type list), which it attaches and detaches together with itself.
 * updateMalfunctionEditor installs a listener and starts the detail load. On success the loaded
 * bean is shared with the image presenter and the view, and the type list is refreshed. Type-list
 * callbacks then write selected classes into that bean, and a type with no selection yet gets its
 * first class by default. Until the bean has loaded, selection, text and image edits are ignored
 * and the next step does not open.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalTypeListPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

/**
 * 报修表单第一步：编辑中的报修单（MalfunctionDetail4EditingPresenter 取得，与第二步共用），
 * 其分类（MalTypeListPresenter）与图片（MalItemListPresenter）
 */
public class MalfunctionEditor1Presenter extends BasePresenter<MalfunctionEditor1View> {
    /**
     * The same id is passed to step two and is used to drop the editing cache.
     */
    private final String mMalfunctionId;
    private final MalfunctionDetail4EditingPresenter mDetail4EditingPresenter;
    private final MalItemListPresenter mMalItemListPresenter = new MalItemListPresenter();
    private final MalTypeListPresenter mMalTypeListPresenter = new MalTypeListPresenter();
    /**
     * Null until the detail load succeeds; each method that edits the report checks it first.
     */
    private MalfunctionBean mMalfunctionBean;

    public MalfunctionEditor1Presenter(String malfunctionId, String appStaffRole) {
        mMalfunctionId = malfunctionId;
        // appStaffRole goes only to the detail loader.
        mDetail4EditingPresenter = new MalfunctionDetail4EditingPresenter(appStaffRole, malfunctionId);
        mMalTypeListPresenter.setOnMalTypeListener(new MalTypeListPresenter.OnMalTypeListener() {
            @Override
            public void onMalTypeSelected(int position, MalTypeBean malTypeBean, MalTypeBean.MalClassBean malClassBean) {
                selectMalClass(position, malTypeBean, malClassBean);
            }

            @Override
            public void onGetMalTypeSucc(int position, MalTypeBean malTypeBean) {
                // 该类型还没选分类时，默认选第一个
                if (mMalfunctionBean == null || malTypeBean.getMalfunctionClassList().isEmpty()
                        || mMalfunctionBean.getSelectMalClassBean().size() > position) {
                    return;
                }
                // Reached only when the bean is loaded, the type has classes and the selection
                // list has no entry at this position. For example, with one selection and position
                // 1, the second type gets its first class.
                selectMalClass(position, malTypeBean, malTypeBean.getMalfunctionClassList().get(0));
                if (isViewAttached()) {
                    // Redraws that type so the default shows as selected.
                    getView().showMalTypeListUi(position);
                }
            }
        });
    }

    @Override
    public void attachView(MalfunctionEditor1View view) {
        super.attachView(view);
        // The children get the same view object, so MalfunctionEditor1View must also satisfy their
        // view types.
        mDetail4EditingPresenter.attachView(view);
        mMalItemListPresenter.attachView(view);
        mMalTypeListPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children detach before this presenter, the reverse of the attach order.
        mDetail4EditingPresenter.detachView(retainInstance);
        mMalItemListPresenter.detachView(retainInstance);
        mMalTypeListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateMalfunctionEditor() {
        // Each call replaces the listener, so only the latest listener receives the result.
        mDetail4EditingPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                mMalfunctionBean = malfunctionBean;
                // The image presenter gets the bean even when no view is attached, so it is ready
                // when a view reattaches.
                mMalItemListPresenter.setMalfunctionBean(malfunctionBean);
                if (!isViewAttached()) {
                    return;
                }
                getView().showMalfunctionDetailUi(malfunctionBean);
                getView().showMalfunctionEditor1Ui();
                mMalItemListPresenter.updateMalItemList();
                mMalTypeListPresenter.updateMalTypeList();
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // When the shared handler deals with the exception, only the fail state is shown.
                // A NoSuchElementException shows the empty state, and anything else also shows a
                // failure toast.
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
        });
        mDetail4EditingPresenter.updateMalfunctionDetail();
    }

    private void selectMalClass(int position, MalTypeBean malTypeBean, MalTypeBean.MalClassBean malClassBean) {
        if (mMalfunctionBean == null) {
            return;
        }
        malClassBean.setCategoryName(malTypeBean.getName());
        malClassBean.setTypeName(malTypeBean.getName());
        // Stored at the type's position, which onGetMalTypeSucc later compares with the size of
        // getSelectMalClassBean. Positions above 1 are kept only in this list.
        mMalfunctionBean.addMalfunctionClass2List(position, malClassBean);
        // 第一类为报修类别，第二类为位置（提交时的 TypeReportRepairClassId / LocationReportRepairClassId）
        if (position == 0) {
            mMalfunctionBean.setTypeMalfunctionClassId(malClassBean.getMalfunctionClassId());
        } else if (position == 1) {
            mMalfunctionBean.setLocationMalfunctionClassId(malClassBean.getMalfunctionClassId());
        }
    }

    public boolean isMalClassSelected(int typePosition, int classPosition) {
        // Returns false unless a class exists at those indexes and the bean is loaded.
        MalTypeBean.MalClassBean malClassBean = mMalTypeListPresenter.getMalClassBean(typePosition, classPosition);
        return mMalfunctionBean != null && malClassBean != null && mMalfunctionBean.isMalClassSelected(malClassBean);
    }

    public void changeContent(String content) {
        if (mMalfunctionBean != null) {
            // Text changes made before the bean loads are dropped.
            mMalfunctionBean.setRemark(content);
        }
    }

    public void reSetMalItemDataAndView(int position, MalfunctionBean.MalItemBean malItemBean) {
        if (mMalfunctionBean == null) {
            return;
        }
        // Replaces the item at position with the edited one, then redraws the list and add
        // control.
        mMalfunctionBean.refreshMalItem(position, malItemBean);
        mMalItemListPresenter.updateMalItemList();
    }

    /**
     * 到第二步（联络资料）；第二步以同一 Id 取得同一份编辑中的报修单
     */
    public void goNextPage() {
        if (mMalfunctionBean == null || !isViewAttached()) {
            return;
        }
        // The view receives only the id; the bean itself is not handed over.
        getView().showEditor2Page(mMalfunctionId);
    }

    /**
     * 放弃编辑中的报修单
     */
    public void clearEditingMalfunction() {
        // Clears only the cached editing copy for this id in the shared report model; the view is
        // not told.
        MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id(mMalfunctionId);
    }

    public MalItemListPresenter getMalItemListPresenter() {
        return mMalItemListPresenter;
    }

    public MalTypeListPresenter getMalTypeListPresenter() {
        return mMalTypeListPresenter;
    }
}
