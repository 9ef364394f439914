/*
 * Fetches one notice, downloads its PDF when the type needs one, and tells the view which screen
 * to show. checkAndSelectAnnounceItem chains the login step, the GetNoticeContent request and
 * downloadPdf, then showAnnounce picks a view method from getContentType. getContentType either
 * uses the server's ContentType or, after setUseContentFormatOrType(true), derives a type from the
 * mobile content text; both the download decision and the display switch call it. The download
 * runs on an io thread and its result comes back on the main thread.
 */
package com.welbelia.AnnounceModule.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceContentBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公告详情（GetNoticeContent）：PDF 及电子问卷先把 PDF 下载到缓存目录，再按内容显示
 */
public class AnnounceDetailPresenter<V extends AnnounceDetailView> extends BasePresenter<V> {

    /**
     * False by default, so the server's ContentType decides unless the caller opts in.
     */
    private boolean mUseContentFormat;
    private Subscription mSubscription;

    /**
     * @param useContentFormat true：按内容本身（.pdf 网址、其它网址、HTML）决定显示方式；false：按 ContentType
     */
    public void setUseContentFormatOrType(boolean useContentFormat) {
        mUseContentFormat = useContentFormat;
    }

    /**
     * @param type 公告的类型（{@link AnnounceMvpModule#getType()}）
     */
    public void checkAndSelectAnnounceItem(final long noticeId, final int type) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingAnnounceUi();
        mSubscription = ((AnnounceDetailView<UserInterface>) getView()).showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<AnnounceContentBean>>() {
                    @Override
                    public Observable<AnnounceContentBean> call(UserInterface user) {
                        AnnounceServerInterfaceV2.GetNoticeContent request = new AnnounceServerInterfaceV2.GetNoticeContent(
                                noticeId, user.getUserId(), user.getUserToken(), 2, AnnounceModelSources.getLanguage(),
                                AnnounceModelSources.getEstateId(), type);
                        return AnnounceModelSources.request(request, AnnounceContentBean.class, 2);
                    }
                })
                .flatMap(new Func1<AnnounceContentBean, Observable<AnnounceContentBean>>() {
                    @Override
                    public Observable<AnnounceContentBean> call(AnnounceContentBean bean) {
                        int contentType = getContentType(bean);
                        // Questionnaires also download their PDF, because the questionnaire screen
                        // depends on whether a PDF file is present.
                        if (contentType == AnnounceInterface.CONTENT_TYPE_PDF || contentType == AnnounceInterface.CONTENT_TYPE_ELE_QUESTION) {
                            return downloadPdf(bean);
                        }
                        return Observable.just(bean);
                    }
                })
                .subscribe(new Action1<AnnounceContentBean>() {
                    @Override
                    public void call(AnnounceContentBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        showAnnounce(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        AnnounceModelSources.dealException(throwable, getView());
                        // Any failure in login, request or download ends on the no-notice page for
                        // this id, after the common message handling.
                        getView().showNoAnnounceUi(noticeId);
                    }
                });
    }

    private void showAnnounce(AnnounceContentBean bean) {
        getView().showAnnounceDetailTitle(bean.getTitle());
        // Types without a case, including CONTENT_TYPE_HTML and unknown codes, fall to the HTML
        // view.
        switch (getContentType(bean)) {
            case AnnounceInterface.CONTENT_TYPE_PDF:
                getView().showPdf(bean);
                break;
            case AnnounceInterface.CONTENT_TYPE_PICTURE:
                getView().showAnnouncePictureUi(bean);
                break;
            case AnnounceInterface.CONTENT_TYPE_URL:
                getView().showAnnounceUrlUi(bean);
                break;
            case AnnounceInterface.CONTENT_TYPE_ELE_QUESTION:
                // A questionnaire whose PDF had no address or failed to download still opens, on
                // the variant without a PDF.
                if (bean.getDownloadPdfFilePath() == null) {
                    getView().showAnnounceEleQuestionEmptyPDFUi(bean);
                } else {
                    getView().showAnnounceEleQuestionUi(bean);
                }
                break;
            default:
                getView().showAnnounceHtmlUi(bean);
                break;
        }
    }

    private int getContentType(AnnounceContentBean bean) {
        // Questionnaires keep their server type even in content-format mode. Otherwise their
        // MobileContent text would classify them as PDF, URL or HTML and they would lose the
        // questionnaire screen.
        if (!mUseContentFormat || bean.getContentType() == AnnounceInterface.CONTENT_TYPE_ELE_QUESTION) {
            return bean.getContentType();
        }
        // Null counts as empty and spaces are trimmed. The test ignores case via Locale.US: text
        // starting with "HTTP" and ending in ".PDF" gives PDF, other text starting with "http"
        // gives URL, and markup such as "<p>Hi</p>" gives HTML.
        String content = bean.getMobileContent() == null ? "" : bean.getMobileContent().trim();
        String lower = content.toLowerCase(Locale.US);
        // The PDF test must come first because every PDF address also passes the plain http test.
        if (lower.startsWith("http") && lower.endsWith(".pdf")) {
            return AnnounceInterface.CONTENT_TYPE_PDF;
        }
        if (lower.startsWith("http")) {
            return AnnounceInterface.CONTENT_TYPE_URL;
        }
        return AnnounceInterface.CONTENT_TYPE_HTML;
    }

    /**
     * 把 MobileContent 所指的 PDF 下载到缓存目录；没有地址或下载失败时不设文件（电子问卷显示没有 PDF 的页面）
     */
    private Observable<AnnounceContentBean> downloadPdf(final AnnounceContentBean bean) {
        // defer postpones the blocking network read until subscription, so subscribeOn can move it
        // onto an io thread.
        return Observable.defer(new Func0<Observable<AnnounceContentBean>>() {
            @Override
            public Observable<AnnounceContentBean> call() {
                String url = bean.getMobileContent();
                if (!TextUtils.isEmpty(url)) {
                    // There is one file per notice id in the cache directory, so opening the same
                    // notice again overwrites the earlier copy.
                    File file = new File(AnnounceMvpModule.getInstance().getContext().getCacheDir(), "notice_" + bean.getNoticeId() + ".pdf");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read signals end of stream with −1.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        // The Uri is set only after the whole stream is written, so a partial
                        // download is never reported as present.
                        bean.setDownloadPdfFilePath(Uri.fromFile(file));
                    } catch (IOException e) {
                        // The IOException is swallowed so the chain still emits the bean; the
                        // missing Uri is the only sign of the failure.
                        bean.setDownloadPdfFilePath(null);
                    }
                }
                return Observable.just(bean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
