/*
 * Downloads a PDF from a URL into a cache file named after its title, off the main thread, and
 * reports loading, success or failure to the attached view. updatePdfUi escapes the URL and shows
 * the loading state. It then runs getFileObservable4Url on the io scheduler, turns the resulting
 * file into a file Uri and delivers it on the main thread. A cached file is reused only when its
 * byte length equals the length the server reports; otherwise it is deleted and fetched again.
 * Results arriving after the view has detached are dropped.
 */
package com.welbelia.utils.pdfViewer.presenter;

import android.net.Uri;
import android.util.Log;

import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.other.ConnectUtil;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PdfViewerPresenter extends BasePresenter<PdfViewerView> {

    public void updatePdfUi(String pPdfUrl, String pPdfTitle) {

        // Escaping happens before the URL is used for both the length check and the download, so
        // both requests see the same string.
        pPdfUrl = escapeUrlKeyWord(pPdfUrl);
        // Shown right away on the calling thread, before any background work is scheduled.
        getView().showLoadingPdfUi();
        Observable.just(pPdfUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(String s) {
                        // Errors emitted by the inner observable skip the map step and reach the
                        // error action below, which shows the failure state.
                        return getFileObservable4Url(s, pPdfTitle);
                    }
                }).map(new Func1<File, Uri>() {
            @Override
            public Uri call(File file) {
                return Uri.fromFile(file);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(final Uri downloadPdfFilePath) {
                        // The download can outlive the screen; without this check the callback
                        // would touch a destroyed view.
                        if (!isViewAttached()) return;//如果view销毁，就结束l
                        getView().showPdfUi(downloadPdfFilePath);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {//error

                        if (!isViewAttached()) return;//如果view销毁，就结束l
                        L.e(throwable);
                        getView().showFailPdfUi();
                    }
                });

    }

    /**
     * Only these four characters are escaped, and existing percent signs are left alone. For
     * example, "a b+c.pdf" becomes "a%20b%2Bc.pdf", while '#' or non-ASCII characters pass through
     * unchanged. A null URL returns null.
     */
    private static String escapeUrlKeyWord(String url) {
        if (url == null) return null;
        return url.replace("+", "%2B").
                replace(" ", "%20"). //空格
                replace("\"", "%22")
                .replace("'", "%27");
    }

    /**
     * Path separators are replaced so a title cannot point into subfolders: "2020/Q1" becomes
     * "2020_Q1". A null title returns null, which the caller's string concatenation turns into
     * "null.pdf".
     */
    private static String toFileName(String title) {
        if (title == null) return null;
        return title.replace('/', '_').replace('\\', '_');
    }

    private Observable<File> getFileObservable4Url(final String fileURL, final String pPdfTitle) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // The cache key is the title, not the URL, so two URLs opened with the same title
                // share one file.
                File targetFile = FileUtil.getDirFile(getContext(), "pdf", toFileName(pPdfTitle) + ".pdf");
                HttpURLConnection conn = null;
                if (targetFile.exists()) {
                    Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
                    try {
                        conn = (HttpURLConnection) new URL(fileURL).openConnection();
                        conn.setConnectTimeout(10 * 1000);
                        conn.setRequestMethod("GET"); // 设置请求方法为GET
                        // Only the reported content length is read, and the connection is closed
                        // right away. An unknown length comes back as -1, which never equals a
                        // file length, so such servers always cause a fresh download.
                        int responseCode = conn.getContentLength();
                        conn.disconnect();


                        // For example, if the server reports 204800 and the cached file holds
                        // 204800 bytes, the cached file is emitted with no download.
                        if (responseCode == targetFile.length()) {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                            subscriber.onNext(targetFile);
                            subscriber.onCompleted();
                            return;
                        } else {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
                            targetFile.delete();
                        }


                    } catch (IOException e) {
                        // A network failure during the size check fails the request instead of
                        // falling back to the cached copy.
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }

                }
                // This point is reached when no cached file existed or a stale one was just
                // deleted.
                try {
                    targetFile.createNewFile();
                    InputStream is = ConnectUtil.getInputStream(fileURL, null, 1);
                    // A null stream is treated as a failed download.
                    if (is != null) {
                        boolean isDownLoadFile = ConnectUtil.DownloadFile(is, targetFile);
                        Log.d("test", "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + isDownLoadFile);

                        if (isDownLoadFile) {
                            subscriber.onNext(targetFile);
                            subscriber.onCompleted();
                        } else {
                            // The partial file is removed so the next attempt cannot reuse it.
                            targetFile.delete();
                            subscriber.onError(new NoSuchElementException());
                            subscriber.onCompleted();
                        }
                    } else {
                        Log.d("test", "is: " + is);
                        targetFile.delete();
                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Any other failure, such as createNewFile throwing, is reported as an error,
                    // and the view then shows the failure state.
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
