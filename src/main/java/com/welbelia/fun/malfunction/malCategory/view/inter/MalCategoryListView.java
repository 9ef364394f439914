/*
 * Declares the callbacks a picker screen receives as the user drills from category to type to
 * class. These are the list's load states, then the type and class lists shown for a chosen
 * category or type, and the selection at each level. The indexes passed back give the row position
 * at each level, so the view can locate the row to update.
 */
package com.welbelia.fun.malfunction.malCategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;

import java.util.ArrayList;

/**
 * 选报修大类、类型与分类；列表由 MalCategoryListPresenter 的 getter 取得
 */
public interface MalCategoryListView extends UserBadAuthorityView<UserInterface> {

    void showMalCategoryListUi();

    void showLoadingMalCategoryListUi();

    void showEmptyMalCategoryListUi();

    void showFailMalCategoryListUi();

    void showMalTypeListUi(int categoryIndex, MalCategoryBean categoryBean, ArrayList<MalTypeBean> typeList);

    void showSelectedMalCategoryUiAction(MalCategoryBean categoryBean);

    void showSelectedMalTypeUiAction(int categoryIndex, int typeIndex, MalTypeBean typeBean);

    void showMalClassListUiAction(int categoryIndex, int typeIndex, MalTypeBean typeBean, ArrayList<MalTypeBean.MalClassBean> classList);

    void showSelectedMalClassUiAction(int categoryIndex, int typeIndex, int classIndex, MalTypeBean.MalClassBean classBean);
}
