/*
 * Loads the picture file at a fixed path for a drawing page and, on submit, overwrites that same
 * file with the edited bitmap as a PNG. The path is set once in the constructor.
 * getEditingPieceBitmap decodes the file. submitPicture takes a one-item bitmap stream, writes it
 * on an I/O thread and reports back on the main thread: it closes the page on success or shows a
 * failure message otherwise. The subscription is kept in a field so detachView can cancel a
 * pending save.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.PictureEditorView;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 涂改一张报修图片：涂改后的图片写回原来的文件（报修单中的图片是复制到 App 目录的文件）
 */
public class PictureEditorPresenter extends BasePresenter<PictureEditorView> {
    /**
     * The same path is both the source read by getEditingPieceBitmap and the destination
     * overwritten by submitPicture.
     */
    private final String mImagePath;
    /**
     * Only the latest save is held here; each submitPicture call replaces it, so detachView
     * cancels just that one.
     */
    private Subscription mSubscription;

    public PictureEditorPresenter(String imagePath) {
        mImagePath = imagePath;
    }

    public void updateUI() {
        if (isViewAttached()) {
            getView().showPictureEditorUi();
        }
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and it
     * decodes the full image on every call.
     */
    public Bitmap getEditingPieceBitmap() {
        return BitmapFactory.decodeFile(mImagePath);
    }

    public void submitPicture(Observable<Bitmap> bitmapObservable) {
        // The bitmap is taken on the main thread, the file is written on an io thread, and the
        // result comes back on the main thread for the UI calls.
        mSubscription = bitmapObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // Opening the stream truncates the existing file, and try-with-resources
                        // closes it on every path; PNG is lossless, so the quality value 100 is
                        // ignored.
                        try (FileOutputStream out = new FileOutputStream(mImagePath)) {
                            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException e) {
                            // An I/O failure becomes false, so it takes the same failure-message
                            // path as a failed compress.
                            e.printStackTrace();
                            return false;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // This dismisses the dialog the fragment opened before calling
                        // submitPicture.
                        dismissLoadingDialog();
                        if (saved) {
                            getView().closePage();
                        } else {
                            showInfo(R.string.utils_text_Submission_Failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Exceptions thrown inside map other than IOException, such as one from a null
                    // bitmap, arrive here instead of in the success callback.
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            showInfo(R.string.utils_text_Submission_Failed);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
