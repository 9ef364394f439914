package com.welbelia.basic.fun.qrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;
import com.welbelia.utils.qrscanner.MLKitScannerActivity;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.camera.scan.AnalyzeResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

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

    /** S22: the scanner's album: a picked picture of an estate code opens the page the server names (here a local dialog page). */
    @Test
    public void s22_pictureOpensWhatTheServerSays() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = logInToMain();
        view(main, R.id.qrScanRl_main_fragment_left_menu).performClick();
        Intent started = waitForStarted(MLKitScannerActivity.class);
        MLKitScannerActivity scanner = launch(MLKitScannerActivity.class, started);
        view(scanner, R.id.ivIcon).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/server/files/qr_clubhouse_notice.png"))));
        idle();
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent result = waitForStarted(QrCodeResultActivity.class);
        assertEquals("ALT-CLUBHOUSE-NOTICE", result.getStringExtra(QrCodeResultActivity.QRCODE));
        launch(QrCodeResultActivity.class, result);
        Intent page = waitForStarted(LocalDialogMsgActivity.class);
        launch(LocalDialogMsgActivity.class, page);
        assertNotNull(dialogWithText("The clubhouse opens from 7:00 to 22:00."));
    }

    /** S22: of several codes seen, where one has no box, the tapped point hands back its own code. */
    @Test
    public void s22_tappedPointHandsBackItsCode() throws Exception {
        MLKitScannerActivity scanner = launch(MLKitScannerActivity.class, new Intent(mApp, MLKitScannerActivity.class));
        scanner.onScanResultCallback(new AnalyzeResult<>(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                Arrays.asList(new Barcode(null, "ALT-NO-BOX"), new Barcode(new Rect(2, 2, 6, 6), "ALT-CLUBHOUSE-NOTICE"))));
        DisplayMetrics screen = scanner.getResources().getDisplayMetrics();
        view(scanner, R.id.viewfinderView).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                screen.widthPixels / 2f, screen.heightPixels / 2f, 0));
        assertTrue(scanner.isFinishing());
        assertEquals("ALT-CLUBHOUSE-NOTICE", shadowOf(scanner).getResultIntent().getStringExtra("test"));
    }

    /** S22: a code the server does not know shows its reason and closes the page. */
    @Test
    public void s22_unknownCodeShowsTheServersReason() throws Exception {
        final QrCodeResultActivity page = scan("https://example.org/not-ours");
        waitUntil("the page to close", page::isFinishing);
        assertEquals("This QR code is not one of the estate's", ShadowToast.getTextOfLatestToast());
    }
}
