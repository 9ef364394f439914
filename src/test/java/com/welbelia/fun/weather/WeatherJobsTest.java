package com.welbelia.fun.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;

import org.junit.Test;

/**
 * S25 the weather and the weather warnings in effect, on home.
 */
public class WeatherJobsTest extends JobTest {

    /** S25: home shows the estate's current weather and the warnings in effect; a warning opens its text. */
    @Test
    public void s25_weatherAndWarningsOnHome() throws Exception {
        MainActivity main = logInToMain();
        final TextView temperature = (TextView) view(main, R.id.temperatureTv_weather_layout_weather_wrapper_cv);
        final RecyclerView icons = (RecyclerView) view(main, R.id.list_rv_weather_layout_weather_wrapper_cv);
        waitUntil("the weather", () -> "21℃".contentEquals(temperature.getText())
                && icons.getAdapter() != null && icons.getAdapter().getItemCount() == 2);
        assertEquals("65%", ((TextView) view(main, R.id.humidityTv_weather_layout_weather_wrapper_cv)).getText().toString());
        assertEquals(View.GONE, view(main, R.id.tip_weather_layout_weather_wrapper_cv).getVisibility());
        icons.measure(0, 0);
        icons.layout(0, 0, 600, 100);
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = waitForStarted(WebViewActivity.class);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("Strong winds are expected"));
    }

    /** S25: a tap on a warning as the refreshed weather lands, before the grid's next layout, opens nothing; after it, the warning opens. */
    @Test
    public void s25_tapWhileWeatherRefreshes() throws Exception {
        MainActivity main = logInToMain();
        final RecyclerView icons = (RecyclerView) view(main, R.id.list_rv_weather_layout_weather_wrapper_cv);
        waitUntil("the weather", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 2);
        icons.measure(0, 0);
        icons.layout(0, 0, 600, 100);
        View warning = icons.findViewHolderForAdapterPosition(1).itemView;
        // the current weather's answer redraws the grid (as the presenter does on each reply)
        ((WeatherWrapperCv) view(main, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon)).showCurrentWeatherUi();
        warning.performClick();
        idle();
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i), String.valueOf(i.getComponent()).contains("WebViewActivity"));
        }
        icons.layout(0, 0, 600, 100);
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForStarted(WebViewActivity.class);
    }
}
