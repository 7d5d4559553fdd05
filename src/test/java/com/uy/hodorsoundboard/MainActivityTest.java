/*
 * Robolectric tests that open MainActivity on a 360dp by 640dp xxhdpi screen and check its 40-tile
 * board, the sound each tap plays, the press highlight and the height of the ad container. The
 * `players` list is shared by every helper. It fills as each MediaPlayer is created, so assertions
 * read players in tap order.
 */
package com.uy.hodorsoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    /**
     * Refilled for each test. It starts empty because JUnit builds a new test instance for every
     * test method.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Each sound plays for 300 ms in the host's media engine.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Registering before the activity opens means every player the activity creates is
        // recorded, including those from taps made inside the helpers.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View tile(MainActivity activity, int number) {
        // Tiles are found by resource name, so tile 5 resolves the id named layout5, which is the
        // first tile of the second row.
        return activity.findViewById(activity.getResources().getIdentifier("layout" + number, "id", activity.getPackageName()));
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void touch(View tile, int action) {
        // The touch lands at (1, 1), inside the tile, with no meta keys.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private long distinctSounds(int from, int to) {
        // Counts distinct sound resources among the players created between those two tap
        // positions, end exclusive.
        return players.subList(from, to).stream().map(ShadowMediaPlayer::getSourceResId).distinct().count();
    }

    /** Each row takes four colours of one palette, rows alternate palettes, and sounds don't repeat until all 17 are out. */
    private void assertRowsAndSounds(MainActivity activity) {
        List<Set<Integer>> palettes = List.of(new HashSet<>(), new HashSet<>());
        // Clearing the list discards players from earlier taps, so index 0 is the first tile of
        // the first row.
        players.clear();
        for (int row = 0; row < 10; row++) {
            Set<Integer> colors = new HashSet<>();
            for (int column = 1; column <= 4; column++) {
                View tile = tile(activity, row * 4 + column);
                colors.add(color(tile));
                tile.performClick();
            }
            assertEquals(4, colors.size());
            // Even rows go into the first set and odd rows into the second.
            palettes.get(row % 2).addAll(colors);
        }
        assertTrue(Collections.disjoint(palettes.get(0), palettes.get(1)));
        // The first 17 taps must all differ, and so must the next 17.
        assertEquals(17, distinctSounds(0, 17));
        assertEquals(17, distinctSounds(17, 34));
    }

    @Test
    public void startOpensBoardOfTranslucentSquares() {
        MainActivity activity = open();
        for (int number = 1; number <= 40; number++) {
            View tile = tile(activity, number);
            // At xxhdpi, 270 px is 90dp, so four tiles span the 360dp width.
            assertEquals(270, tile.getWidth());
            assertEquals(270, tile.getHeight());
            // The unsigned shift isolates the alpha byte without sign extension.
            assertEquals(0xCC, color(tile) >>> 24);
        }
        assertRowsAndSounds(activity);
    }

    @Test
    public void tapPlaysTheTileSoundOnItsOwnPlayerReleasedWhenItEnds() {
        MainActivity activity = open();
        View tile = tile(activity, 1);
        tile.performClick();
        tile.performClick();
        // Two taps give two players, so a player is not reused for a second tap.
        assertEquals(2, players.size());
        int sound = players.get(0).getSourceResId();
        assertEquals("raw", activity.getResources().getResourceTypeName(sound));
        assertEquals(sound, players.get(1).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(State.STARTED, players.get(1).getState());
        // 400 ms passes the 300 ms length set in the setup, so both completions fire and each
        // player reaches END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(State.END, players.get(0).getState());
        assertEquals(State.END, players.get(1).getState());
    }

    @Test
    public void pressShowsTheTileOpaqueUntilReleasedAndStillPlays() {
        View tile = tile(open(), 1);
        int translucent = color(tile);
        touch(tile, MotionEvent.ACTION_DOWN);
        // The alpha is forced to full while the RGB bits stay the same.
        assertEquals(translucent | 0xFF000000, color(tile));
        touch(tile, MotionEvent.ACTION_MOVE);
        assertEquals(translucent | 0xFF000000, color(tile));
        touch(tile, MotionEvent.ACTION_UP);
        assertEquals(translucent, color(tile));
        // Running the main looper lets the click queued by ACTION_UP happen. One player shows that
        // a press and release counts as a single tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        touch(tile, MotionEvent.ACTION_DOWN);
        // A cancelled press must also undo the highlight.
        touch(tile, MotionEvent.ACTION_CANCEL);
        assertEquals(translucent, color(tile));
    }

    @Test
    public void adBannerFillsContainerScaledToScreenHeight() {
        ViewGroup ads = open().findViewById(R.id.adsContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // 150 px at xxhdpi is 50dp.
        assertEquals(150, ads.getHeight());
        // The new qualifiers only affect activities built afterwards. 75 px at mdpi is 75dp.
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
        assertEquals(75, open().findViewById(R.id.adsContainer).getHeight());
    }

    @Test
    public void reopenedBoardAgainHasRowsOfOnePaletteAndFreshSounds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is destroyed and built again, so the helper checks the rebuilt board.
        controller.recreate();
        assertRowsAndSounds(controller.get());
    }
}
