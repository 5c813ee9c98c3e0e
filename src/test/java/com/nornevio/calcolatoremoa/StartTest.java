/*
 * A single Robolectric test that starts MainActivity with no input and checks the texts for the
 * 100 m start distance: 29.09 mm, then stop lines that each halve the one before, with 3.636
 * rounded to 3.64.
 */
package com.nornevio.calcolatoremoa;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsMoaAndStopsForTheDefaultHundredMetres() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("29.09 mm", ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
        assertEquals("1/2 stop\t\t→ 14.54 mm\n1/4 stop\t\t→ 7.27 mm\n1/8 stop\t\t→ 3.64 mm\n1/16 stop → 1.82 mm",
                ((TextView) activity.findViewById(R.id.textView5)).getText().toString());
    }
}
