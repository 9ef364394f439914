package com.welbelia.basic.fun.qrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * S22 scan a QR code from the drawer; the stand-in decides what it opens.
 */
public class QrScanJobsTest extends JobTest {

    /** The drawer's Scan opens the scanner; the scanner sees the code and hands it back as it does (extra "test"). */
    private QrCodeResultActivity scan(String code) throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = logInToMain();
        view(main, R.id.qrScanRl_main_fragment_left_menu).performClick();
        scanCode(main, code);
        Intent result = waitForStarted(QrCodeResultActivity.class);
        assertEquals(code, result.getStringExtra(QrCodeResultActivity.QRCODE));
        return launch(QrCodeResultActivity.class, result);
    }

    /** S22: an estate code opens the page the server names (here a local dialog page). */
    @Test
    public void s22_scanOpensWhatTheServerSays() throws Exception {
        scan("ALT-CLUBHOUSE-NOTICE");
        Intent page = waitForStarted(LocalDialogMsgActivity.class);
        launch(LocalDialogMsgActivity.class, page);
        assertNotNull(dialogWithText("The clubhouse opens from 7:00 to 22:00."));
    }

    /** S22: a code the server does not know shows its reason and closes the page. */
    @Test
    public void s22_unknownCodeShowsTheServersReason() throws Exception {
        final QrCodeResultActivity page = scan("https://example.org/not-ours");
        waitUntil("the page to close", page::isFinishing);
        assertEquals("This QR code is not one of the estate's", ShadowToast.getTextOfLatestToast());
    }
}
