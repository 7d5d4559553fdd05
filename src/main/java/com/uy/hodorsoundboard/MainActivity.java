/*
 * Builds a grid of 40 square tiles, gives each a translucent background color and a sound, plays
 * the sound on a tap and shows the color opaque while the tile is held. onCreate walks the layout
 * ids in order, in groups of four, drawing colors without repeats from one of two palettes that
 * alternate per group, and sounds without repeats from a pool that refills when drained. The
 * palettes and the pool are static and shared by every instance, so each is restored after use: a
 * palette when its group of four completes, the pool once every tile is assigned. Assigned colors
 * go into a static map keyed by layout id so the touch listener can recover them. onPostCreate
 * then sizes the ad container from the screen height and loads a banner into it.
 */
package com.uy.hodorsoundboard;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends Activity {
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * Holds list1 and list2 by reference, so removing from a row here empties the palette object
     * itself.
     */
    private static final ArrayList<ArrayList<String>> colors = new ArrayList<>();
    private static ArrayList<String> list1 = new ArrayList<>();
    private static ArrayList<String> list2 = new ArrayList<>();
    /**
     * Full palettes taken in the static block before any removal, used to refill a palette after
     * each group of four.
     */
    private static ArrayList<String> list1Copy = new ArrayList<>();
    private static ArrayList<String> list2Copy = new ArrayList<>();
    private static final int[] LayoutIds = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8,
            R.id.layout9, R.id.layout10, R.id.layout11, R.id.layout12, R.id.layout13, R.id.layout14, R.id.layout15, R.id.layout16, R.id.layout17, R.id.layout18,
            R.id.layout19, R.id.layout20, R.id.layout21, R.id.layout22, R.id.layout23, R.id.layout24, R.id.layout25, R.id.layout26, R.id.layout27,
            R.id.layout28, R.id.layout29, R.id.layout30, R.id.layout31, R.id.layout32, R.id.layout33, R.id.layout34, R.id.layout35,
            R.id.layout36, R.id.layout37, R.id.layout38, R.id.layout39, R.id.layout40
    };
    /**
     * Written in onCreate and read in onTouch, which gets only the view and so needs its id to
     * find the color.
     */
    private static final HashMap<Integer, Integer> layoutColors = new HashMap<>();
    private static ArrayList<Integer> soundsPool = new ArrayList<>();
    /**
     * Full set of 17 sounds, used to refill soundsPool when drawing empties it and to reset it
     * after all tiles are assigned.
     */
    private static ArrayList<Integer> soundsPoolCopy = new ArrayList<>();

    static {
        list1.add("#CCD70060");
        list1.add("#CCF18D05");
        list1.add("#CC00A1CB");
        list1.add("#CC61AE24");
        list1.add("#CC5A2541");
        list1.add("#CCAE0006");
        list2.add("#CC32742C");
        list2.add("#CC113F8C");
        list2.add("#CCF4F328");
        list2.add("#CCE54028");
        list2.add("#CC585CA6");
        list2.add("#CCD782E2");
        list1Copy = (ArrayList<String>) list1.clone();
        list2Copy = (ArrayList<String>) list2.clone();
        colors.add(list1);
        colors.add(list2);
        soundsPool.add(R.raw.a);
        soundsPool.add(R.raw.b);
        soundsPool.add(R.raw.c);
        soundsPool.add(R.raw.d);
        soundsPool.add(R.raw.e);
        soundsPool.add(R.raw.f);
        soundsPool.add(R.raw.g);
        soundsPool.add(R.raw.h);
        soundsPool.add(R.raw.i);
        soundsPool.add(R.raw.j);
        soundsPool.add(R.raw.k);
        soundsPool.add(R.raw.l);
        soundsPool.add(R.raw.m);
        soundsPool.add(R.raw.n);
        soundsPool.add(R.raw.o);
        soundsPool.add(R.raw.p);
        soundsPool.add(R.raw.q);
        soundsPoolCopy = (ArrayList<Integer>) soundsPool.clone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Four tiles span the screen width and each is made square, so a 1080 px wide screen gives
        // 270 px tiles.
        final int width = getResources().getDisplayMetrics().widthPixels / 4;
        Random rand = new Random(System.currentTimeMillis());
        // Picks the palette for the first group at random; later groups alternate through the
        // modulo step below.
        int currentRow = rand.nextInt(2);
        int counter = 0;
        for (int id : LayoutIds) {
            counter += 1;
            LinearLayout l = findViewById(id);
            ArrayList<String> row = colors.get(currentRow);
            int randomColorIndex = rand.nextInt(row.size());
            // Removing the drawn color means the four tiles in a group never share one of the six
            // palette colors.
            String randomColor = row.remove(randomColorIndex);
            int assignedColor = Color.parseColor(randomColor);
            layoutColors.put(id, assignedColor);
            l.setBackgroundColor(assignedColor);
            // Draws without replacement, so no sound repeats within 17 consecutive tiles; the 40
            // tiles use the pool in draws of 17, 17 and 6.
            final int soundId = soundsPool.remove(rand.nextInt(soundsPool.size()));
            if (soundsPool.isEmpty())
                soundsPool.addAll(soundsPoolCopy);
            l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // create the MediaPlayer but do not call prepare(), the MP will auto-prepare

                    final MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
                            soundId);
                    // The listener releases the player once playback ends, so each tap creates and
                    // frees its own player and taps can overlap.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            mp.release();
                        }
                    });

                    mp.start();
                }
            });
            l.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every palette string starts with a non-zero alpha, so toHexString yields all
                    // 8 digits, e.g. 0xCC112233 becomes "cc112233", and dropping two characters
                    // leaves "#112233".
                    int colorARGB = layoutColors.get(v.getId());
                    String colorARGBString = Integer.toHexString(colorARGB);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:   // pressed
                        case MotionEvent.ACTION_MOVE:   // still being held
                            colorARGBString = "#" + colorARGBString.substring(2);   // drop the alpha byte, making the color opaque
                            break;
                        default: // released or cancelled: restore the translucent color
                            colorARGBString = "#" + colorARGBString;
                    }
                    v.setBackgroundColor(Color.parseColor(colorARGBString));
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires and plays the sound.
                    return false;
                }
            });
            // Update width and height by setting the size of the layout
            ViewGroup.LayoutParams layoutParams = l.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
            l.setLayoutParams(layoutParams);
            // Once four colors have been removed, the palette is refilled from its copy so the
            // next instance, or the next time this palette is used, sees all six again.
            if (counter == 4) { // if row is complete
                // reset colors rows
                row.clear();
                if (currentRow == 0)
                    row.addAll(list1Copy);
                else
                    row.addAll(list2Copy);
                currentRow = (currentRow + 1) % 2;  // switch row
                counter = 0;    // reset counter
            }
        }
        // The loop leaves the pool with 11 sounds after 40 draws, so a fresh copy restores all 17
        // for the next onCreate.
        soundsPool = (ArrayList<Integer>) soundsPoolCopy.clone();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(MY_AD_UNIT_ID);
        mAdView.setAdSize(AdSize.BANNER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // scale the ad container height with the screen height: 75 px per 800 px, and at least 75 px
        int ratio = Math.max(1, getResources().getDisplayMetrics().heightPixels / 800);
        LinearLayout layout = findViewById(R.id.adsContainer);
        ViewGroup.LayoutParams containerParams = layout.getLayoutParams();
        // Integer division steps the height in 75 px units: a 1920 px high screen gives ratio 2
        // and 150 px, while anything below 1600 px gets 75 px.
        containerParams.height = 75 * ratio;
        layout.setLayoutParams(containerParams);
        layout.addView(mAdView, params);

        // Requests from the emulator are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);
    }
}
