/*
 * Shows a remote PDF, or a zoomable image when the URL contains ".jpg", with optional share
 * buttons. Parameters come either from ARouter injection into the public fields or from the EXTRA_
 * keys set by start(); a non-empty PAGE_NAME selects the router fields. onCreate attaches a
 * PdfViewerPresenter, which drives the ViewAnimator through showLoadingPdfUi, showPdfUi and
 * showFailPdfUi, and onDestroy detaches it. Sharing turns the downloaded file into a Uri other
 * apps can read and lets the user choose a target from a dialog.
 */
package com.welbelia.utils.pdfViewer.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.pdfViewer.R;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.ResourcesUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.view.TouchImageView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PdfViewerActivity extends CaBaseActivity implements PdfViewerView {
    /**
     * These keys are used only by start() and read back when PAGE_NAME is empty; router launches
     * use the different keys read by the generated injector.
     */
    public static final String EXTRA_pdfUrl = "EXTRA_pdfUrl";
    public static final String EXTRA_pdfTitle = "EXTRA_pdfTitle";
    public static final String EXTRA_isShowShareBtn = "EXTRA_isShowShareBtn";
    private String PAGE_TAG = PdfViewerActivity.class.getSimpleName();
    ViewAnimator mViewAnimator;
    PDFView mPDFView;
    Button mShareFileBtn;
    Button mShareFileBtn1;
    TouchImageView mTouchImageView;

    private PdfViewerPresenter mPdfViewerPresenter;
    /**
     * Updated on every page change and passed as defaultPage, so a later load in showPdfUi reopens
     * at the last viewed page.
     */
    private int mDefaultPage = 0;
    View mBackView;
    TextView mTitleTv;

    /**
     * Router参数 非特别指定不要修改
     **/
    public String pdfUrl;
    public String pdfTitle;
    public boolean isShowShareBtn;
    public String PAGE_NAME;

    /**
     * Starts with the share button hidden.
     */
    public static void start(Context context, String pdfTitle, String pdfUrl) {
        start(context, pdfTitle, pdfUrl, false);
    }

    public static void start(Context context, String pdfTitle, String pdfUrl, boolean isShowShareBtn) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_pdfTitle, pdfTitle);
        intent.putExtra(EXTRA_pdfUrl, pdfUrl);
        intent.putExtra(EXTRA_isShowShareBtn, isShowShareBtn);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before PAGE_NAME, pdfUrl, pdfTitle or isShowShareBtn are read below.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.pdf_viewer_activity_main);
        mViewAnimator = ((ViewAnimator) findViewById(R.id.viewAnimator_pdf_viewer_activity_main));
        mPDFView = ((PDFView) findViewById(R.id.PDFView_pdf_viewer_activity_main));
        mBackView = findViewById(R.id.backView_pdf_viewer_activity_main);
        try {
            // Optional views are looked up by resource name first, so layouts without them leave
            // the fields null; later code checks for null. NoSuchFieldError is an Error rather
            // than an Exception, so it needs its own catch.
            if (ResourcesUtils.getId(this, "ShareFileBtn_pdf_viewer_activity_main") != 0) {
                mShareFileBtn = (Button) findViewById(R.id.ShareFileBtn_pdf_viewer_activity_main);
            }
        } catch (Exception e) {
            L.e(e);
        } catch (NoSuchFieldError e) {
            L.e(e);
        }

        try {
            if (ResourcesUtils.getId(this, "TouchImageView_pdf_viewer_activity_main") != 0) {
                mTouchImageView = (TouchImageView) findViewById(R.id.TouchImageView_pdf_viewer_activity_main);
            }
            if (ResourcesUtils.getId(this, "ShareFileBtn1_pdf_viewer_activity_main") != 0) {
                mShareFileBtn1 = (Button) findViewById(R.id.ShareFileBtn1_pdf_viewer_activity_main);
            }
        } catch (Exception e) {
            L.e(e);
        } catch (NoSuchFieldError e) {
            L.e(e);
        }
        mTitleTv = ((TextView) findViewById(R.id.TitleTv_pdf_viewer_activity_main));


        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String pdfTitle;
        // PAGE_NAME is set only by router injection from the "Router_PageName" extra, so a
        // non-empty value means the router launched the screen.
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            pdfTitle = this.pdfTitle;
        } else {
            pdfTitle = getIntent().getStringExtra(EXTRA_pdfTitle);
        }
        mTitleTv.setText(pdfTitle);
        final String lPdfUrl = getPdfUrl();
        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);

        //判断时候都是图片
        if(lPdfUrl.contains(".jpg") && mTouchImageView!=null){
            //是图片
            new ImageBuilder().display(mTouchImageView,lPdfUrl);
            //将显示的视窗都设置成图片的
            if(mShareFileBtn1!=null){
                SysRes.setVisibleOrGone(mShareFileBtn1,isShowShareBtn());
                OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Shares the URL as text, not the image file.
                        SysRes.shareTextContent(PdfViewerActivity.this,lPdfUrl);
                    }
                };
                mShareFileBtn1.setOnClickListener(onDebouncedClickListener);
            }
            //切换图层
            mViewAnimator.setDisplayedChild(4);
        }else{
            // The title passed here also names the presenter's cache file.
            mPdfViewerPresenter.updatePdfUi(lPdfUrl, pdfTitle);
        }

    }

    /**
     * Picks the source the same way getPdfUrl does: router field when PAGE_NAME is set, otherwise
     * the start() extra, defaulting to false.
     */
    private boolean isShowShareBtn() {
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            return isShowShareBtn;
        } else {
            return getIntent().getBooleanExtra(EXTRA_isShowShareBtn, false);
        }
    }

    private String getPdfUrl() {
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            return pdfUrl;
        } else {
            return getIntent().getStringExtra(EXTRA_pdfUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's callbacks see the view as detached and return without
        // touching it.
        mPdfViewerPresenter.detachView(false);
    }

    @Override
    public void showLoadingPdfUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(final Uri downloadPdfFilePath) {
        // Switching to the PDF layer before loading makes the view visible while it renders.
        mViewAnimator.setDisplayedChild(0);
        mPDFView.fitToWidth();
        mPDFView.fromUri(downloadPdfFilePath)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Storing the page lets a repeat call to showPdfUi open at the same page.
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() { // called after document is loaded and starts to be rendered
                    @Override
                    public void loadComplete(int nbPages) {
                        // Metadata and bookmarks are only logged; they do not affect what is
                        // displayed.
                        PdfDocument.Meta meta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");
                    }

                    // Recurses into children and adds one '-' per level, so a top-level bookmark
                    // logs as "- Intro, p 0" and its child as "-- Setup, p 2".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {

                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
        }).scrollHandle(new DefaultScrollHandle(PdfViewerActivity.this))
                .load();


        // The listener is set again on each successful load, replacing the earlier one, so it
        // always shares the Uri from this call.
        if (mShareFileBtn != null) {
            SysRes.setVisibleOrGone(mShareFileBtn, isShowShareBtn());
            OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    try {
                        //打包分享文件
                        String packageName = getContext().getApplicationContext().getPackageName();
                        Uri path = null;
                        if (Build.VERSION.SDK_INT >= 24) {
                            path = FileProvider.getUriForFile(getContext(), packageName + ".my.provider", new File(downloadPdfFilePath.getPath()));
                            L.e("REQUEST_CAMERA_File uri=" + packageName);
                        } else {
                            path = downloadPdfFilePath;
                        }
                        showSingleChoiceDialog(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            mShareFileBtn.setOnClickListener(onDebouncedClickListener);
        }
    }

    /**
     * Holds the selected dialog row between the radio click and the share button press. It is
     * reset to -1 each time the dialog opens.
     */
    int yourChoice;

    private void showSingleChoiceDialog(final Uri path) {
        L.e("---->", "path:" + path.toString());
        final String[] items = {"WhatsApp", getString(R.string.str_share_email)};
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle(R.string.str_please_select_sharing_method);
        // 第二个参数是默认选项，此处设置为-1
        singleChoiceDialog.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton(R.string.utils_share,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing share with no row selected does nothing beyond closing the
                        // dialog.
                        if (yourChoice != -1) {
                            if (yourChoice == 0) {
                                //WhatsApp
                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                // Limits the send intent to one fixed package. If that app is
                                // missing, startActivity throws, and the catch below shows a toast
                                // instead.
                                whatsappIntent.setPackage("com.whatsapp");/*WhatsApp包名*/
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, path);/*发送文件*/
                                // The wildcard type lets the target app accept the file whatever
                                // its type.
                                whatsappIntent.setType("*/*");/*发送文件*/
                                // Lets WhatsApp read the content Uri.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(whatsappIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(PdfViewerActivity.this, R.string.str_whatsapp_no_app, Toast.LENGTH_LONG).show();
                                }

                            } else if (yourChoice == 1) {
                                //邮箱
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // Sends the file with a generic binary type and empty recipients,
                                // subject and body. The chooser lets the user pick any app that
                                // handles ACTION_SEND.
                                intent.setType("application/octet-stream");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.putExtra(Intent.EXTRA_STREAM, path);
                                startActivity(Intent.createChooser(intent, getString(R.string.utils_text_ShareTo)));
                            }
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    @Override
    public void showFailPdfUi() {
        // Child 2 is the failure layer, shown by the presenter's error path.
        mViewAnimator.setDisplayedChild(2);
    }


}
