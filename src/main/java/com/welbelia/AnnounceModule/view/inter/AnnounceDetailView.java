/*
 * Screen contract for one announcement. The title is set on its own, and then one body is shown
 * according to the content: PDF, pictures, HTML, a link or an electronic questionnaire. A
 * not-found screen takes the requested notice id.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 公告详情：按内容类型显示
 */
public interface AnnounceDetailView<U extends UserInterface> extends BaseView, UserBadAuthorityView<U> {
    void showAnnounceDetailTitle(String title);

    void showLoadingAnnounceUi();

    /**
     * Each body method gets the whole announcement and picks out the parts it needs.
     */
    void showPdf(AnnounceInterface announce);

    void showAnnouncePictureUi(AnnounceInterface announce);

    void showAnnounceHtmlUi(AnnounceInterface announce);

    void showAnnounceUrlUi(AnnounceInterface announce);

    void showAnnounceEleQuestionUi(AnnounceInterface announce);

    /**
     * 电子问卷没有 PDF 说明
     */
    void showAnnounceEleQuestionEmptyPDFUi(AnnounceInterface announce);

    /**
     * 公告不存在或取得失败
     */
    void showNoAnnounceUi(long noticeId);
}
