package com.welbelia.fun.UpdateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.countrygarden.altissimo.R;

import org.junit.Test;

/**
 * S23 the update prompt on home: the stand-in compares the installed version with the estate's releases.
 */
public class UpdateAppJobsTest extends JobTest {

    private Dialog homeWithInstalledVersion(String versionName) throws Exception {
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = versionName;
        logInToMain();
        final Dialog[] shown = new Dialog[1];
        waitUntil("the update prompt", () -> (shown[0] = dialogWithText("Version 1.0 is available")) != null);
        return shown[0];
    }

    /** S23: a newer optional release offers Google Play and can be closed. */
    @Test
    public void s23_optionalUpdateOpensGooglePlay() throws Exception {
        Dialog prompt = homeWithInstalledVersion("0.9");
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ivDelete).getVisibility());
        prompt.findViewById(R.id.mButton).performClick();
        Intent store = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.welbelia.countrygarden.altissimo"));
    }

    /** S23: a forced release among the newer ones makes the prompt one that cannot be closed. */
    @Test
    public void s23_forcedUpdateCannotBeClosed() throws Exception {
        Dialog prompt = homeWithInstalledVersion("0.8");
        assertEquals(View.GONE, prompt.findViewById(R.id.ivDelete).getVisibility());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
    }
}
