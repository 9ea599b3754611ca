/*
 * Checks MainActivity's tabs and how it uses the device location. Permission is granted and a GPS
 * location is simulated before launch. The activity must save that location as strings and later
 * send it with the takeout order request.
 */
package com.qs.flyingmouse.activity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsSwitchAndALocationFixIsSavedAndSentWithTheOrderLists() throws Exception {
        signedIn("13800000001");
        // Permission and location must exist before launch, because the values are read back right
        // after the activity starts.
        shadowOf(BaseApplication.INSTANCE).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) BaseApplication.context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        MainActivity main = launch(MainActivity.class);
        assertEquals("34.75", BaseApplication.BasePreferences.readLat());
        assertEquals("113.62", BaseApplication.BasePreferences.readLng());

        // The tabs are fragments found by the tags "run", "takeout" and "mine", and only the
        // selected one is not hidden. "run" is selected at start.
        FragmentManager fragments = main.getSupportFragmentManager();
        assertFalse(fragments.findFragmentByTag("run").isHidden());
        assertTrue(fragments.findFragmentByTag("takeout").isHidden());
        click(main, R.id.main_tab_takeout);
        assertTrue(fragments.findFragmentByTag("run").isHidden());
        assertFalse(fragments.findFragmentByTag("takeout").isHidden());

        // The takeout list, asked for again after the fix came, sends it: the distance to the shop is known.
        View tab = fragments.findFragmentByTag("takeout").getView();
        // Tapping this filter reloads the list, and settle lets the request finish. A distance in
        // km other than "0km" in the first row shows the saved coordinates were sent.
        tab.findViewById(R.id.order_to_be_received_ll).performClick();
        settle();
        RecyclerView list = tab.findViewById(R.id.takeoutOrder_xr);
        TextView distance = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_takeoutOrder_qu_distance_tv);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("[0-9.]+km") && !distance.getText().toString().equals("0km"));

        // Switching to "mine" hides the previously shown takeout tab.
        click(main, R.id.main_tab_mine);
        assertFalse(fragments.findFragmentByTag("mine").isHidden());
        assertTrue(fragments.findFragmentByTag("takeout").isHidden());
    }
}
