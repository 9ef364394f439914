/*
 * Connects AnnounceDetailActivity's view fields to its layout. bind finds each of ten views by id
 * through the ButterKnife 7 Finder, casts it to the field's type and stores it straight in the
 * target. unbind sets the same ten fields back to null. The target's fields must therefore be
 * non-private, and every id must exist in the view tree passed as source. R resolves to this
 * package's resource class.
 */
package com.welbelia.fun.oldAnnounce;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The ButterKnife 7 binder of AnnounceDetailActivity's @BindView fields, in the form of the generated
 * binders beside it (the page names ButterKnife 8's @BindView, whose binders the 7 runtime never looks for).
 */
public class AnnounceDetailActivity$$ViewBinder<T extends com.welbelia.fun.oldAnnounce.AnnounceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the quoted field when the id is absent, so
    // binding stops at the first missing view. castView reports a wrong view type with the same
    // text.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.PDFViewEleQuestion, "field 'PDFViewEleQuestion'");
    target.PDFViewEleQuestion = finder.castView(view, R.id.PDFViewEleQuestion, "field 'PDFViewEleQuestion'");
    view = finder.findRequiredView(source, R.id.viewanimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewanimator, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.pdfview, "field 'mPDFView'");
    target.mPDFView = finder.castView(view, R.id.pdfview, "field 'mPDFView'");
    view = finder.findRequiredView(source, R.id.frag_announce_detail_share_file_btn, "field 'mShareFileBtn'");
    target.mShareFileBtn = finder.castView(view, R.id.frag_announce_detail_share_file_btn, "field 'mShareFileBtn'");
    view = finder.findRequiredView(source, R.id.webviewurl, "field 'mWebviewUrl'");
    target.mWebviewUrl = finder.castView(view, R.id.webviewurl, "field 'mWebviewUrl'");
    view = finder.findRequiredView(source, R.id.frag_announce_detail_share_url_btn, "field 'mShareUrlBtn'");
    target.mShareUrlBtn = finder.castView(view, R.id.frag_announce_detail_share_url_btn, "field 'mShareUrlBtn'");
    view = finder.findRequiredView(source, R.id.StartNowTv, "field 'StartNowTv'");
    target.StartNowTv = finder.castView(view, R.id.StartNowTv, "field 'StartNowTv'");
    view = finder.findRequiredView(source, R.id.infoTv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.infoTv, "field 'infoTv'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the activity's references lets the views be garbage collected along with the
    // layout.
    target.mWebView = null;
    target.mToolbar = null;
    target.PDFViewEleQuestion = null;
    target.mViewAnimator = null;
    target.mPDFView = null;
    target.mShareFileBtn = null;
    target.mWebviewUrl = null;
    target.mShareUrlBtn = null;
    target.StartNowTv = null;
    target.infoTv = null;
  }
}
