/*
 * Registers one route that maps the pdfviewer path to the PDF viewing activity, with the extras it
 * takes: URL, title, a share-button switch and page name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import java.util.Map;

public class ARouter$$Group$$pdfviewer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's last segment, CommonPdfActivity, differs from the class name, so callers must use
    // this path rather than the class name; isShowShareBtn carries a different code from the other
    // three extras.
    atlas.put("/pdfviewer/CommonPdfActivity", RouteMeta.build(RouteType.ACTIVITY, PdfViewerActivity.class, "/pdfviewer/commonpdfactivity", "pdfviewer", new java.util.HashMap<String, Integer>(){{put("pdfUrl", 8); put("pdfTitle", 8); put("isShowShareBtn", 0); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
  }
}
