/*
 * Robolectric tests of what MainActivity does some seconds after start-up, chosen by the
 * "loveShown" flag in the "preferences" file: without the flag, a rating Snackbar that sets it;
 * with the flag, an interstitial ad and no Snackbar. The tests read and write the same preferences
 * file the activity is expected to use.
 */
package com.nornevio.calcolatoremoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateAndAdsTest {
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);

    private MainActivity startAndWait31Seconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Advances the paused main looper's clock by 31 s, running every task posted with a delay
        // up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        return activity;
    }

    @Test
    public void firstStartAsksOnceForARatingThatOpensTheStorePage() {
        MainActivity activity = startAndWait31Seconds();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snackbarRateAppText), text.getText().toString());
        TextView button = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.snackbarRateAppButton), button.getText().toString());
        // The flag must be stored once the Snackbar appears, so later starts skip the request.
        assertTrue(preferences.getBoolean("loveShown", false));

        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.nornevio.calcolatoremoa",
                intent.getDataString());
    }

    @Test
    public void laterStartShowsTheInterstitialAndLoadsANewOneWhenItCloses() {
        // commit() writes before the activity starts, so it already reads true.
        preferences.edit().putBoolean("loveShown", true).commit();
        MainActivity activity = startAndWait31Seconds();
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            calls.add(item.msg);
        }
        // One load at start, then the showing after the wait, then a new load; InterstitialAd's
        // show() calls onAdClosed at once, so the second load must come from the activity's
        // listener.
        assertEquals(Arrays.asList("loadAd", "show", "loadAd"), calls);
    }
}
