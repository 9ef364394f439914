/*
 * Runs under Robolectric and checks that the app's R and the basic module's R resolve against the
 * same loaded resources: the package name, one shared string, an array's length, and a view id
 * found in an inflated layout.
 */
package com.welbelia.countrygarden.altissimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources load through the generated R of the app and of its module packages. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appAndModuleRPointAtTheSameLoadedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.welbelia.countrygarden.altissimo", context.getPackageName());
        // Compares the loaded texts, not the ids, so it passes even if the two R classes number
        // the string differently.
        assertEquals(context.getString(R.string.app_name), context.getString(com.welbelia.basic.R.string.app_name));
        assertEquals(3, context.getResources().getStringArray(R.array.language_items).length);
        View login = LayoutInflater.from(context).inflate(R.layout.login_fragment_main, null);
        assertNotNull(login.findViewById(com.welbelia.basic.R.id.forget_password));
    }
}
