/*
 * Declares the view contract for the jump-URL main screen, with authority-failure callbacks
 * inherited; the two showGetJumpUrlMainUi overloads both deliver a GetJumpUrlResultBean, paired
 * with either a ClipboardCheckerBean or a StartAppBean, and Java picks the overload from the
 * static type of the first argument.
 */
package com.welbelia.fun.LocalReload.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pub.util.ClipboardCheckerBean;
import com.welbelia.basic.pub.util.StartAppBean;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetJumpUrlMainView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetJumpUrlMainUi(ClipboardCheckerBean clipboardCheckerBean, GetJumpUrlResultBean getJumpUrlResultBean);

    void showGetJumpUrlMainUi(StartAppBean startAppBean, GetJumpUrlResultBean getJumpUrlResultBean);

}
