package com.welbelia.fun.appPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.fun.LocalReload.LocalReloadActivity;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * S26-S29 web pages and the app-page URIs that open screens, against the backend stand-in.
 */
public class AppPageJobsTest extends JobTest {

    /** S29 and S28: a page by data type and key: GetJumpUrl names an app page, which opens (a local dialog showing its message). */
    @Test
    public void s29_localReloadOpensTheServersPage() throws Exception {
        logInToMain();
        LocalReloadActivity page = launch(LocalReloadActivity.class, new Intent(mApp, LocalReloadActivity.class)
                .putExtra(LocalReloadActivity.ARG_DataType, "1").putExtra(LocalReloadActivity.ARG_KeyId, "7"));
        Intent dialogPage = waitForStarted(LocalDialogMsgActivity.class);
        assertTrue(page.isFinishing());
        launch(LocalDialogMsgActivity.class, dialogPage);
        assertNotNull(dialogWithText("Lift B is under maintenance today from 9:00 to 17:00."));
    }

    /** S29: a record the server does not know shows the server's message and closes the page. */
    @Test
    public void s29_unknownRecordShowsTheServersMessage() throws Exception {
        logInToMain();
        final LocalReloadActivity page = launch(LocalReloadActivity.class, new Intent(mApp, LocalReloadActivity.class)
                .putExtra(LocalReloadActivity.ARG_DataType, "1").putExtra(LocalReloadActivity.ARG_KeyId, "999"));
        waitUntil("the page to close", page::isFinishing);
        assertEquals("This content is no longer available", ShadowToast.getTextOfLatestToast());
    }
}
