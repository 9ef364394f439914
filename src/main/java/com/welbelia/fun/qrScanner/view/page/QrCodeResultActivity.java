package com.welbelia.fun.qrScanner.view.page;

/**
 * 扫描二维码并由后台决定打开的页面（ARouter 路径 /hongkongCommon/QrCodeResultActivity），
 * 与 {@link com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity} 相同
 */
public class QrCodeResultActivity extends com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity {
}
