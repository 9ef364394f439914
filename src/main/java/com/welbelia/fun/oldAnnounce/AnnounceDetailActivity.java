/*
 * Shows one notice, chosen by the id in the launching intent, and offers ways to share it.
 * onCreate binds the views, builds the toolbar manager and three presenters attached to this
 * activity, then afterViews asks the detail presenter to check and select the notice. The
 * presenter answers through the show* callbacks, and each one picks a ViewAnimator child: a PDF,
 * inline HTML, a URL page, or a questionnaire PDF with an action button. Share clicks route on
 * content type: 1 opens a two-choice file share dialog, and 4 sends the title plus URL as text.
 * Both PDF views share mDefaultPage, and all presenters are detached in onDestroy.
 */
package com.welbelia.fun.oldAnnounce;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.presenter.AnnounceDetailPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceOperationPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.AnnounceModule.view.inter.AnnounceOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceToolBarManager;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnounceDetailActivity extends AppBaseActivity implements AnnounceDetailView<UserInterface>, AnnounceOperationsView {
    /**
     * Key for the notice id extra, stored as a boxed Long; getNoticeId and afterViews read it back
     * with getLongExtra and fall back to 0 when it is absent.
     */
    public static final String EXTRA_NOTICE_ID = "noticeId";
    private static final String PAGE_TAG = AnnounceDetailActivity.class.getSimpleName();
    /**
     * Extra holding the caller's event value; the show* methods read it back to tag the
     * detail-enter tracking event.
     */
    public static final String EXTRA_ActionSource = "EXTRA_ActionSource";
    /**
     * Extra holding the int type, which comes either from the caller or, in the three-argument
     * start, from AnnounceMvpModule's current type.
     */
    public static final String EXTRA_Type = "EXTRA_Type";
    @BindView(R.id.infoTv)
    TextView infoTv;
    /**
     * Created in onCreate for the estate currently selected in AppConfiguration; it sends a
     * detail-enter event each time a notice is shown.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    /**
     * Convenience overload that fills in the type from AnnounceMvpModule instead of asking the
     * caller for it.
     */
    public static void start(Context context, String eventValue, Long noticeId) {

        Intent starter = getIntent(context, eventValue, noticeId, AnnounceMvpModule.getInstance().getType());
        context.startActivity(starter);
    }

    public static void start(Context context, String eventValue, Long noticeId, int type) {
        Intent starter = getIntent(context, eventValue, noticeId, type);
        context.startActivity(starter);
    }

    /**
     * Returns an Observable of the result that RxActivityResult delivers back to the given
     * fragment, so the caller can react when this screen finishes.
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, String eventValue, Long noticeId, int type) {
        Intent starter = getIntent(context, eventValue, noticeId, type);
        return RxActivityResult.on(fragment).startIntent(starter);
    }

    /**
     * All three start overloads build their intent here, so the extras and flags stay the same for
     * every entry point.
     */
    private static Intent getIntent(Context context, String eventValue, Long noticeId, int type) {

        Intent starter = new Intent(context, AnnounceDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an Activity, such as the application context.
        if (!(context instanceof Activity))
            starter.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
            );
        starter.putExtra(EXTRA_NOTICE_ID, noticeId);
        starter.putExtra(EXTRA_ActionSource, eventValue);
        starter.putExtra(EXTRA_Type, type);

        return starter;
    }

    /**
     * Loads the notice and calls back one of the show* methods; it is created in afterViews, not
     * in onCreate.
     */
    private AnnounceDetailPresenter<AnnounceDetailView> mAnnounceDetailPresenter;
    /**
     * Built for this notice id; sendEmailForNotice hands it the typed address list.
     */
    private AnnounceOperationPresenter mAnnounceOperationPresenter;
    /**
     * Owns the toolbar title and the toolbar share action that small screens use.
     */
    private AnnounceToolBarManager mToolBarManager;

    @BindView(R.id.webview)
    AppPageWebview mWebView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.PDFViewEleQuestion)// 电子问卷PDF
    PDFView PDFViewEleQuestion;
    @BindView(R.id.viewanimator)
    ViewAnimator mViewAnimator;
    @BindView(R.id.pdfview)
    PDFView mPDFView;
    @BindView(R.id.frag_announce_detail_share_file_btn)
    Button mShareFileBtn;
    @BindView(R.id.webviewurl)
    AppPageWebview mWebviewUrl;
    @BindView(R.id.frag_announce_detail_share_url_btn)
    Button mShareUrlBtn;
    @BindView(R.id.StartNowTv)
    Button StartNowTv;

    /**
     * The order matters: ButterKnife.bind must run before the toolbar manager and the listeners
     * touch views, and afterViews runs last because the detail presenter may call back at once
     * into show* methods that use mToolBarManager and mEstateInfoGAPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_fragment_detail);
        ButterKnife.bind(this);
        mToolBarManager = new AnnounceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The debounced listener drops rapid repeat taps; back simply finishes the
                // activity.
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });
        mAnnounceOperationPresenter = new AnnounceOperationPresenter(getNoticeId());
        mAnnounceOperationPresenter.attachView(this);
        // Relies on an estate already being selected; its old-style estate code scopes every
        // tracking event this screen sends.
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
        mEstateInfoGAPresenter.attachView(this);
        initView();
        afterViews();
    }

    /**
     * Returns 0 when the intent has no notice id extra.
     */
    private long getNoticeId() {
        return getIntent().getLongExtra(EXTRA_NOTICE_ID, 0);
    }

    private void initView() {
        mWebView.setZoomable(true);
        mWebviewUrl.setZoomable(true);
        // Lets the device sensor rotate the screen, which gives wider PDF and web pages in
        // landscape.
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    Long mNoticeId;

    void afterViews() {
        // Reads the same extra as getNoticeId, so both give 0 when the id is missing; a missing
        // notice then reaches showNoAnnounceUi, which closes the screen.
        mNoticeId = getIntent().getLongExtra(EXTRA_NOTICE_ID, 0);
        mAnnounceDetailPresenter = new AnnounceDetailPresenter<>();
        mAnnounceDetailPresenter.attachView(this);
        mAnnounceDetailPresenter.setUseContentFormatOrType(false);
        // This call starts the presenter flow, which ends in one of the show* callbacks or in
        // showNoAnnounceUi.
        mAnnounceDetailPresenter.checkAndSelectAnnounceItem(mNoticeId, 1);
        // One listener serves both web views: links the web view treats as in-app pages go to the
        // app page starter instead of loading in the page.
        AppPageWebview.AppPageWebviewListener appPageWebviewListener = new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String apppageurl) {
                getAppPageStarterPresenter().startAppPage(apppageurl);
            }
        };
        mWebView.setAppPageWebviewListener(appPageWebviewListener);
        mWebviewUrl.setAppPageWebviewListener(appPageWebviewListener);
        // Sets the toolbar title from the loaded page's title, keeping only the text before the
        // first literal '|' (the regex escape is needed because '|' is an operator).
        CaBaseWebview.CaBaseWebviewListener baseWebviewListener = new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String title, String webViewurl) {
                Log.d(PAGE_TAG, "onPageFinished: " + webViewurl);
                String[] titleSplits = title.split("\\|");

                // The guard matters: "News|Estate" yields "News", but a title of just "|" splits
                // into an empty array, since trailing empty strings are dropped, so the title is
                // left unchanged.
                if (titleSplits.length > 0) {
                    mToolBarManager.setTitle(titleSplits[0]);
                }
            }
        };
        mWebView.setCaBaseWebviewListener(baseWebviewListener);
        mWebviewUrl.setCaBaseWebviewListener(baseWebviewListener);
    }

    /**
     * Detaches all three presenters so late callbacks do not reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAnnounceOperationPresenter.detachView(false);
        mAnnounceDetailPresenter.detachView(false);
        mEstateInfoGAPresenter.detachView(false);
    }

    /**
     * Finishes directly rather than running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAnnounceDetailTitle(String title) {
    }

    /**
     * Child 2 is the view shown while the notice is being loaded.
     */
    @Override
    public void showLoadingAnnounceUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Sets up the share buttons first, then loads the downloaded PDF at mDefaultPage and shows
     * child 0; the page listener keeps mDefaultPage current, so a later load reopens at the last
     * page viewed.
     */
    @Override
    public void showPdf(final AnnounceInterface announce) {
        initShareBtn(announce);
        mPDFView.fitToWidth();
        Uri downloadPdfFilePath = announce.getDownloadPdfFilePath();
        mPDFView.fromUri(downloadPdfFilePath)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int pageCount) {
                        // Logs the PDF's metadata and its bookmark tree once loading finishes;
                        // nothing else depends on it.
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

                    // Walks the bookmarks depth first and adds one dash per level, e.g. "- Intro,
                    // p 0" and then its child as "-- Scope, p 1".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {
                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Decides where sharing appears. A screen under 1000 px tall counts as small: at 800 px the
     * in-page buttons are hidden and the toolbar share shows if sending email is allowed. At 1920
     * px the file button shows for type 1 and the URL button for type 4.
     */
    private void initShareBtn(final AnnounceInterface announce) {
        int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        boolean mIsSmallScreen = heightPixels < 1000;
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Only content types 1 (PDF file) and 4 (URL) have a share action; other types do
                // nothing on click.
                switch (announce.getContentType()) {
                    case 1:

                        try {
                            Uri path = announce.getDownloadPdfFilePath();
                            String appID = getContext().getApplicationContext().getPackageName();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                path = FileProvider.getUriForFile(getContext(), appID + ".my.provider", new File(path.getPath()));
                                String uri = appID;
                                L.e("REQUEST_CAMERA_File uri=" + uri);
                            }
                            showSingleChoiceDialog(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4: //Url
                        // For URL notices the mobile content holds the URL (showAnnounceUrlUi
                        // loads it), so the shared text is the title, a newline, then the link.
                        String shareInfo = announce.getTitle() + '\n' + announce.getMobileContent();
                        shareUrl(getContext(), shareInfo);
                        break;
                }
            }

        };
        // Both in-page buttons and the toolbar action share this listener; it branches on content
        // type, not on which view was tapped.
        mShareFileBtn.setOnClickListener(onDebouncedClickListener);
        mShareUrlBtn.setOnClickListener(onDebouncedClickListener);


        // The in-page buttons need both the email permission and a tall enough screen, and only
        // the one matching the content type is shown.
        boolean isShare = announce.isCanSendEmail() && !mIsSmallScreen;
        SysRes.setVisibleOrGone(mShareFileBtn, isShare && announce.getContentType() == 1);
        SysRes.setVisibleOrGone(mShareUrlBtn, isShare && announce.getContentType() == 4);

        // on small screens the share action moves into the toolbar
        mToolBarManager.setTitle(announce.getTitle())
                .showShareFile(mIsSmallScreen && announce.isCanSendEmail())
                .clickShareFile(onDebouncedClickListener);
    }

    /**
     * Opens the URI in any app that can view PDFs; NEW_TASK lets it work from a context that is
     * not an Activity.
     */
    public static void sharePdf(Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_VIEW);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setDataAndType(uri, "application/pdf");
        context.startActivity(share);
    }

    /**
     * Resets yourChoice to -1 with no item preselected, so a choice from an earlier dialog cannot
     * carry over; pressing share with nothing chosen does nothing.
     */
    private void showSingleChoiceDialog(final Uri path) {
        L.e("---->", "path:" + path.toString());
        final String[] items = {"WhatsApp", getString(com.welbelia.fun.handover.staff.R.string.str_share_email)};
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle(com.welbelia.fun.handover.staff.R.string.str_please_select_sharing_method);
        singleChoiceDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yourChoice = which;
            }
        });
        singleChoiceDialog.setPositiveButton(R.string.util_text_share,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yourChoice != -1) {
                            // Choice 0 sends the file to one fixed package. The read grant lets
                            // that app open the content URI, and if the app is missing the start
                            // fails and a toast is shown instead.
                            if (yourChoice == 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setPackage("com.whatsapp");
                                intent.putExtra(Intent.EXTRA_STREAM, path);
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//加入对权限挂载
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(AnnounceDetailActivity.this, com.welbelia.fun.handover.staff.R.string.str_whatsapp_no_app, Toast.LENGTH_LONG).show();
                                }
                            } else if (yourChoice == 1) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/octet-stream");
                                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.utils_text_ShareTo)));
                            }
                        }
                    }
                });

        singleChoiceDialog.show();
    }

    /**
     * Written by the radio item clicks and read by the positive button of the same dialog.
     */
    int yourChoice;

    /**
     * Shares plain text through the system chooser; the argument can be any text, not only a bare
     * URL.
     */
    public static void shareUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.utils_text_ShareTo)));
    }

    /**
     * Shows a non-cancelable dialog for a comma-separated address list, prefilled from the user's
     * two emails, and passes the text to the operation presenter on confirm.
     */
    private void sendEmailForNotice(final UserBean currentUser) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.announce_layout_dialog_email, null, false);
        final EditText editText = (EditText) inflate.findViewById(R.id.et_announce_layout_dialog_email);
        final Button cancelBtn = (Button) inflate.findViewById(R.id.cancelBtn_announce_layout_dialog_email);
        final Button confirmBtn = (Button) inflate.findViewById(R.id.confirmBtn_announce_layout_dialog_email);
        editText.setHint("Email1@example.com,Email2@example.com");
        final AlertDialog emailDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.AnnounceModule_pls_input_email)
                        .setCancelable(false)
                        .setView(inflate)
                        .show();

        cancelBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                emailDialog.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps confirm disabled while the field is empty, so only a non-empty list can be
                // sent.
                boolean empty = TextUtils.isEmpty(s.toString());
                confirmBtn.setEnabled(!empty);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                final String email = editText.getText().toString();
                // Rechecks emptiness at click time in case the button was enabled before any text
                // change fired.
                if (TextUtils.isEmpty(email)) {
                    showInfo(R.string.AnnounceModule_pls_input_email_tips);
                } else {
                    // The presenter reports back through showSendEmailForNoticeSuccUi or
                    // showSendEmailForNoticeFailUi, and both are empty here, so the dialog closes
                    // either way.
                    mAnnounceOperationPresenter.sendEmailForNotice(email);
                    emailDialog.dismiss();
                }
            }
        });
        // Builds the prefill: "a@x" and "b@x" give "a@x,b@x"; only a second email "b@x" gives
        // "b@x"; both empty give "".
        String email1 = currentUser.getEmail();
        String email2 = currentUser.getEmail2();
        String inputEmail = "";
        if (!TextUtils.isEmpty(email1)) {
            inputEmail = email1;
            if (!TextUtils.isEmpty(email2))
                inputEmail = inputEmail + "," + email2;
        } else if (!TextUtils.isEmpty(email2)) {
            inputEmail = email2;
        }
        // Appended after the watcher is attached, so a non-empty prefill goes through
        // onTextChanged and enables confirm.
        editText.append(inputEmail);
    }

    @Override
    public void showAnnouncePictureUi(AnnounceInterface ai) {

    }

    /**
     * Shows inline HTML from the mobile content in mWebView (child 1) after setting the title and
     * sending the detail-enter event with the caller's event value.
     */
    @Override
    public void showAnnounceHtmlUi(final AnnounceInterface ai) {
        mToolBarManager.setTitle(ai.getTitle());
        //user data GA Tag
        String eventValue = getIntent().getStringExtra(EXTRA_ActionSource);
        mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(eventValue, String.valueOf(ai.getNoticeId()), ai.getTitle());
        ai.getMobileContent();
        String data = ai.getMobileContent();
        mWebView.loadHtmlContent(data);
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * For URL notices the mobile content is parsed as a URI and loaded into the separate
     * mWebviewUrl, which is child 5; the share buttons are set up first, as for PDFs.
     */
    @Override
    public void showAnnounceUrlUi(final AnnounceInterface ai) {
        initShareBtn(ai);
        mToolBarManager.setTitle(ai.getTitle());
        //user data GA Tag
        String eventValue = getIntent().getStringExtra(EXTRA_ActionSource);
        mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(eventValue, String.valueOf(ai.getNoticeId()), ai.getTitle());
        String data = ai.getMobileContent();
        mWebviewUrl.loadUrl(Uri.parse(data));
        mViewAnimator.setDisplayedChild(5);
    }

    /**
     * Shows a questionnaire PDF in child 1 with mWebView hidden; the button below it swaps the PDF
     * for the questionnaire web page.
     */
    @Override
    public void showAnnounceEleQuestionUi(final AnnounceInterface announceInterface) {
        mToolBarManager.setTitle(announceInterface.getTitle());

        mWebView.setVisibility(View.GONE);
        PDFViewEleQuestion.fitToWidth();
        Uri downloadPdfFilePath = announceInterface.getDownloadPdfFilePath();
        // Same loading setup as showPdf and the same mDefaultPage, so both PDF views resume from
        // the last page seen in either one.
        PDFViewEleQuestion.fromUri(downloadPdfFilePath)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int pageCount) {
                        PdfDocument.Meta meta = PDFViewEleQuestion.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());
                        printBookmarksTree(PDFViewEleQuestion.getTableOfContents(), "-");

                    }

                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {
                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

        //user data GA Tag
        String eventValue = getIntent().getStringExtra(EXTRA_ActionSource);
        mEstateInfoGAPresenter.sendEstateInfoTracker_Detail_Enter(eventValue, String.valueOf(announceInterface.getNoticeId()), announceInterface.getTitle());

        // Captured as final so the click listener below can load it later.
        final String webUrl = announceInterface.getWebContent();
        mViewAnimator.setDisplayedChild(1);

        PDFViewEleQuestion.setVisibility(View.VISIBLE);
        // With point type 1 the label is "start" and the submitted state picks the view: 0 shows
        // the button, 1 and 2 hide it and show a user- or unit-submitted message. Any other
        // submitted value leaves both views as they were. Other point types always show the report
        // button.
        if (announceInterface.getPointIdType() == 1) {
            StartNowTv.setText(R.string.StartNow);
            switch (announceInterface.getSubmitted()) {
                case 0:
                    SysRes.setVisibleOrGone(StartNowTv, true);
                    SysRes.setVisibleOrGone(infoTv, false);
                    break;
                case 1:
                    SysRes.setVisibleOrGone(StartNowTv, false);
                    SysRes.setVisibleOrGone(infoTv, true);

                    infoTv.setText(R.string.user_submitted_survey);
                    break;
                case 2:
                    SysRes.setVisibleOrGone(StartNowTv, false);
                    SysRes.setVisibleOrGone(infoTv, true);

                    infoTv.setText(R.string.unit_submitted_survey);
                    break;
            }
        } else {
            SysRes.setVisibleOrGone(StartNowTv, true);
            SysRes.setVisibleOrGone(infoTv, false);
            StartNowTv.setText(R.string.Questionnaire_Report);
        }


        StartNowTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Point type 2 opens the web page at once. Every other type, including 1, first
                // needs the user to confirm in the presenter's dialog, and cancel just closes it.
                if (announceInterface.getPointIdType() == 2) {
                    PDFViewEleQuestion.setVisibility(View.GONE);
                    StartNowTv.setVisibility(View.GONE);

                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(Uri.parse(webUrl));
                } else {
                    mAnnounceDetailPresenter.showDialog(getString(R.string.read_understand_questionnaire), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PDFViewEleQuestion.setVisibility(View.GONE);
                            StartNowTv.setVisibility(View.GONE);

                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.loadUrl(Uri.parse(webUrl));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);

                }

            }
        });
    }

    /**
     * Starts at page 0 and is updated by the page listeners of both PDF views.
     */
    private int mDefaultPage = 0;

    @Override
    public void showAnnounceEleQuestionEmptyPDFUi(final AnnounceInterface ai) {

    }

    /**
     * Closes the screen when the presenter finds no notice for the id.
     */
    @Override
    public void showNoAnnounceUi(long noticeId) {
        finish();
    }

    @Override
    public void showSendEmailForNoticeSuccUi(AnnounceServerInterface.SendEmailForNoticeArg arg, ResultBean
            resultBean) {
    }

    @Override
    public void showSendEmailForNoticeFailUi(AnnounceServerInterface.SendEmailForNoticeArg arg) {
    }

    /**
     * Analytics page start and resume pair with the matching end and pause calls in onPause under
     * the same page label; only mWebView is resumed and paused along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("屋苑资讯");
        MobclickAgent.onResume(getActivity());
        mWebView.getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("屋苑资讯");
        MobclickAgent.onPause(getActivity());
        mWebView.getWebView().onPause();
    }
}
