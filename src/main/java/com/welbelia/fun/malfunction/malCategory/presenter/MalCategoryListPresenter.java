/*
 * Loads the malfunction categories for the logged-in user and drives a three-level picker:
 * category, type within a category, and class within a type. updateMalCategoryList waits for the
 * view's login observable, fetches the list for the current type, stamps every class with its
 * category and type names, then stores the list. It pushes each category's types and a default
 * selected type to the view. Later selection calls look entries up by index in that stored list.
 * getMalType, getMalClass and getMalCategoryBean8Position turn a bad index or an unloaded list
 * into null, while getMalClassBean and getMalCategoryListSize throw instead.
 */
package com.welbelia.fun.malfunction.malCategory.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryDataManager;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryServerInterface;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.fun.malfunction.malCategory.view.inter.MalCategoryListView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalCategoryListPresenter extends BasePresenter<MalCategoryListView> {
    /**
     * Null until the first successful load; each later success replaces the whole list.
     */
    List<MalCategoryBean> mMalCategoryBeanList;
    private Subscription mSubscription;
    private OnMalTypeListener mOnMalTypeListener;

    /**
     * Read when the login observable emits, so it must be set before updateMalCategoryList to take
     * effect for that request.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void updateMalCategoryList() {
        if (!isViewAttached()) {
            return;
        }

        // Only the first load shows the loading state, so a reload keeps the old list on screen
        // until new data arrives.
        if (mMalCategoryBeanList==null)
        getView().showLoadingMalCategoryListUi();

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Each user emitted by the login action starts one list request built from that user and
        // the current type.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalCategoryBean>>>() {
                    @Override
                    public Observable<List<MalCategoryBean>> call(UserInterface userInterface) {
                        MalCategoryServerInterface.GetMalCategoryListArg arg = new MalCategoryServerInterface.GetMalCategoryListArg(userInterface);
                        arg.setType(type);
                        return MalCategoryDataManager.sMalCategoryDataModel.getBuzObjListObservable(arg).Observable();
                    }
                })
                .map(new Func1<List<MalCategoryBean>, List<MalCategoryBean>>() {
                    @Override
                    public List<MalCategoryBean> call(List<MalCategoryBean> list) {
                        // Copying the parent names into every class lets a selected class carry
                        // its category and type names on its own. A null type or class list throws
                        // here, and the error reaches the handler below.
                        for (MalCategoryBean categoryBean : list) {
                            for (MalTypeBean typeBean : categoryBean.getMalTypeList()) {
                                for (MalTypeBean.MalClassBean classBean : typeBean.getMalfunctionClassList()) {
                                    classBean.setCategoryName(categoryBean.getName());
                                    classBean.setTypeName(typeBean.getName());
                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribe(new Action1<List<MalCategoryBean>>() {
                    @Override
                    public void call(List<MalCategoryBean> list) {

                        if (!isViewAttached()) {
                            return;
                        }

                        mMalCategoryBeanList = list;
                        getView().showMalCategoryListUi();
                        // Each category is sent with its index so the view can place its type list
                        // and default type in the matching slot.
                        for (int i = 0; i < mMalCategoryBeanList.size(); i++) {
                            MalCategoryBean category = mMalCategoryBeanList.get(i);
                            ArrayList<MalTypeBean> typeLit = category.getMalTypeList();
                            getView().showMalTypeListUi(i, category, typeLit);
                            showDefaultSelectType(category, i);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        if (!isViewAttached()) {
                            return;
                        }

                        // Error handling matches the detail screen: handled by the helper means
                        // fail state only, no element means empty, otherwise fail plus a message.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailMalCategoryListUi();
                            return;
                        }

                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyMalCategoryListUi();
                            return;
                        }

                        getView().showFailMalCategoryListUi();
                        if (e instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) e).getRequestStatus();
                            int errorCode = status.getStateCode();
                            String errorMsg = status.getStateMsg();

                            showInfo(errorMsg);
                        } else {
                            showInfo(com.welbelia.fun.malfunction.R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示默认的选中的位置
     */
    private void showDefaultSelectType(MalCategoryBean category, int categoryIndex) {

        // The loop keeps the last type that has children, otherwise 0. For example, types flagged
        // [no, yes, no, yes] give 3, and a category without children gives 0. If no type exists at
        // that index, getMalType returns null and nothing is selected.
        int selectedDefaultMalTypePosition = 0;
        if (category.isHasChildren()) {
            ArrayList<MalTypeBean> list = category.getMalTypeList();
            for (int i = 0; i < list.size(); i++) {
                MalTypeBean typeBean = list.get(i);
                if (typeBean.isHasChildren()) {
                    selectedDefaultMalTypePosition = i;
                }
            }
        }
        MalTypeBean malType = getMalType(categoryIndex, selectedDefaultMalTypePosition);
        if (malType != null) {
            getView().showSelectedMalTypeUiAction(categoryIndex, selectedDefaultMalTypePosition, malType);
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<MalCategoryBean> getMalCategoryBeanList() {
        return mMalCategoryBeanList;
    }

    /**
     * Any exception, such as the list not being loaded yet or an index out of range, gives null.
     */
    public MalCategoryBean getMalCategoryBean8Position(int position) {
        try {
            return mMalCategoryBeanList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A bad position or an unloaded list passes null on to the view.
     */
    public void selectMalCategory(int categoryPosition) {
        MalCategoryBean malCategoryBean = getMalCategoryBean8Position(categoryPosition);
        getView().showSelectedMalCategoryUiAction(malCategoryBean);
    }

    /**
     * Throws if called before the first successful load.
     */
    public int getMalCategoryListSize() {
        return mMalCategoryBeanList.size();
    }

    public MalCategoryListPresenter setOnMalTypeListener(OnMalTypeListener listener) {
        mOnMalTypeListener = listener;
        return this;
    }


    /**
     * There is no guard here, so a bad index or an unloaded list throws.
     */
    public MalTypeBean.MalClassBean getMalClassBean(int categoryPosition, int typePosition, int classPosition) {
        List<MalTypeBean> typeList = mMalCategoryBeanList.get(categoryPosition).getMalTypeList();
        MalTypeBean typeBean = typeList.get(typePosition);
        List<MalTypeBean.MalClassBean> classList = typeBean.getMalfunctionClassList();
        MalTypeBean.MalClassBean bean = classList.get(classPosition);

        return bean;
    }

    /**
     * Returns the first category whose id equals the argument, or null when none matches or
     * nothing has been loaded.
     */
    public MalCategoryBean getCategory8Id(String malCategoryId) {
        if (mMalCategoryBeanList == null)
            return null;
        for (MalCategoryBean this_bean : mMalCategoryBeanList) {
            if (this_bean.getMalCategoryId().equals(malCategoryId))
                return this_bean;
        }
        return null;
    }


    public interface OnMalTypeListener {
        void onGetMalTypeSucc(MalCategoryBean categoryBean);

        void onMalTypeSelected(MalCategoryBean categoryBean, MalTypeBean typeBean, MalTypeBean.MalClassBean classBean);
    }


    /**
     * The order is to mark the type selected, show its classes, then pick a default class. Indexes
     * that resolve to no type return before the view is touched.
     */
    public void selectMalfunctionType(String malTypeId, int categoryIndex, int typeIndex) {

        MalTypeBean type = getMalType(categoryIndex, typeIndex);
        if (type==null)return;
         getView().showSelectedMalTypeUiAction(categoryIndex, typeIndex, type);

        getView().showMalClassListUiAction(categoryIndex, typeIndex, type, type.getMalfunctionClassList());
        selectDefaultClass(categoryIndex, typeIndex, type);
    }


    /**
     * 选中默认的故障类别
     */
    private void selectDefaultClass(int categoryIndex, int typeIndex, MalTypeBean category) {
        // Same rule as the default type: the last class with children, else 0. For example,
        // classes flagged [yes, no, yes] give 2.
        int defaultClassIndex = 0;
        if (category != null) {
            ArrayList<MalTypeBean.MalClassBean> list = category.getMalfunctionClassList();
            for (int i = 0; i < list.size(); i++) {
                MalTypeBean.MalClassBean classBean = list.get(i);
                if (classBean.isHasChildren()) {
                    defaultClassIndex = i;
                }
            }
        }
        MalTypeBean.MalClassBean malclass = getMalClass(categoryIndex, typeIndex, defaultClassIndex);
        if (malclass != null) {
            // getMalType cannot be null here because malclass was reached through it. The names
            // are re-stamped with the values the load step already set.
            malclass.setTypeName(getMalType(categoryIndex, typeIndex).getName());
            malclass.setCategoryName(getMalCategoryBean8Position(categoryIndex).getName());
            getView().showSelectedMalClassUiAction(categoryIndex, typeIndex, defaultClassIndex, malclass);
        }
    }

    /**
     * Unlike selectMalfunctionType, this applies no default logic, and indexes that resolve to
     * nothing are ignored.
     */
    public void selectMalClass(int categoryPosition, int typePosition, int classPosition) {

        MalTypeBean.MalClassBean malclass = getMalClass(categoryPosition, typePosition, classPosition);
        if (malclass == null)
            return;
        getView().showSelectedMalClassUiAction(categoryPosition, typePosition, classPosition, malclass);
    }


    private MalTypeBean.MalClassBean getMalClass(int categoryIndex, int typeIndex, int classIndex) {
        try {
            // The empty catch turns a null type, a null class list or an out-of-range index into a
            // null result.
            return getMalType(categoryIndex, typeIndex).getMalfunctionClassList().get(classIndex);
        } catch (Exception e) {
        }
        return null;
    }

    private MalTypeBean getMalType(int categoryIndex, int typeIndex) {
        try {
            return getMalCategoryBean8Position(categoryIndex).getMalTypeList().get(typeIndex);
        } catch (Exception e) {
        }
        return null;
    }
}
