/*
 * Inflates the garden control row and checks two of its GardenLightChildView tiles: the timer
 * tile's name and icon, and the sensor tile's icon after a state change.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GardenLightChildViewTest {

    /**
     * Inflating the garden control row builds its tiles: each binds view_graden_light_child with
     * ButterKnife (a missing id or wrong view type throws) and reads its icons and name from the
     * GardenLightChildView styleable by index.
     */
    @Test
    public void tilesBindTheirLayoutAndReadTheStyleable() {
        // Inflated with no parent, so only the layout's own attributes shape the tiles.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_graden_control, null);
        GardenLightChildView timer = row.findViewById(R.id.timer_button);

        assertEquals("Timer", ((TextView) timer.findViewById(R.id.sensor_name)).getText().toString());
        ImageView icon = timer.findViewById(R.id.sensor_icon);
        // The icon must be built from the time_icon mipmap resource, which is checked through the
        // drawable's source resource id.
        assertEquals(R.mipmap.time_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        GardenLightChildView sensor = row.findViewById(R.id.sensor_button);
        // After setState(true, false), the sensor tile's icon must switch to the
        // device_details_sensor_n mipmap.
        sensor.setState(true, false);
        assertEquals(R.mipmap.device_details_sensor_n,
                shadowOf(((ImageView) sensor.findViewById(R.id.sensor_icon)).getDrawable()).getCreatedFromResId());
    }
}
