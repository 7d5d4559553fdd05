package com.uy.hodorsoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

    private static View tile(MainActivity activity, int number) {
        return activity.findViewById(activity.getResources().getIdentifier("layout" + number, "id", activity.getPackageName()));
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startOpensBoardOfTranslucentSquaresWithBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int number = 1; number <= 40; number++) {
            View tile = tile(activity, number);
            assertEquals(270, tile.getWidth());
            assertEquals(270, tile.getHeight());
            assertEquals(0xCC, color(tile) >>> 24);
        }
        ViewGroup ads = activity.findViewById(R.id.adsContainer);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
