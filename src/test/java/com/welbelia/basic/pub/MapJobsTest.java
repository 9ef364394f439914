package com.welbelia.basic.pub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.countrygarden.altissimo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * S35 show a location on a map.
 */
public class MapJobsTest extends JobTest {

    /** S35: the map page (Google Maps' MapFragment; no Play services here, so no tiles) shows the place's name and address. */
    @Test
    public void s35_showLocationOnMap() throws Exception {
        MapActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 22.28, 114.16, "Clubhouse", "1 Garden Road");
        MapActivity map = launch(MapActivity.class, waitForStarted(MapActivity.class));
        assertEquals("Clubhouse", ((TextView) view(map, R.id.pageTitleTv_pub_title_bar)).getText().toString());
        assertEquals("1 Garden Road", ((TextView) view(map, R.id.merchant_address)).getText().toString());
    }
}
