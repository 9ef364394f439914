/*
 * Called by ARouter's inject to copy the launching Intent's extras into PdfViewerActivity's public
 * fields. The keys here ("Router_PageName", "pdfUrl", "pdfTitle", "isShowShareBtn") differ from
 * the activity's EXTRA_ constants.
 */
package com.welbelia.utils.pdfViewer.view.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PdfViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PdfViewerActivity substitute = (PdfViewerActivity)target;
    substitute.PAGE_NAME = substitute.getIntent().getStringExtra("Router_PageName");
    substitute.pdfUrl = substitute.getIntent().getStringExtra("pdfUrl");
    substitute.pdfTitle = substitute.getIntent().getStringExtra("pdfTitle");
    // When the extra is missing, the field keeps its current value, which defaults to false.
    substitute.isShowShareBtn = substitute.getIntent().getBooleanExtra("isShowShareBtn", substitute.isShowShareBtn);
      
  }
}
