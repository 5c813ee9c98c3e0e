/*
 * Robolectric tests that change MainActivity's distance, angle, slider and unit switch, then read
 * the MOA size in textView4 and the stop lines in textView5 right after each change, so the
 * activity must recompute during the change itself; start() gives every test a fresh activity.
 */
package com.nornevio.calcolatoremoa;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private MainActivity activity;
    private EditText distanceInput;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        distanceInput = activity.findViewById(R.id.editText);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void distanceGivesMoaAndStopsAndTextThatIsNoWholeNumberKeepsTheResult() {
        distanceInput.setText("200");
        // 200 m is twice the 100 m start distance, so 29.09 mm doubles to 58.18 mm.
        assertEquals("58.18 mm", text(R.id.textView4));
        assertEquals("1/2 stop\t\t→ 29.09 mm\n1/4 stop\t\t→ 14.54 mm\n1/8 stop\t\t→ 7.27 mm\n1/16 stop → 3.64 mm",
                text(R.id.textView5));

        // None of these parses as a whole number, so each must leave the last valid 58.18 mm in
        // place.
        for (String bad : new String[]{"", "abc", "12.5"}) {
            distanceInput.setText(bad);
            assertEquals("58.18 mm", text(R.id.textView4));
        }
    }

    @Test
    public void angleKeepsOnlyTheHorizontalComponentAndABadAngleResetsIt() {
        EditText angleInput = activity.findViewById(R.id.editText2);
        angleInput.setText("60");
        // cos 60° = 0.5 halves the 29.09 mm of the starting 100 m to 14.54 mm.
        assertEquals("14.54 mm", text(R.id.textView4));
        assertEquals("1/2 stop\t\t→ 7.27 mm\n1/4 stop\t\t→ 3.64 mm\n1/8 stop\t\t→ 1.82 mm\n1/16 stop → 0.91 mm",
                text(R.id.textView5));
        // cos 120° is −0.5, yet the same 14.54 mm is expected, so only the size of the component
        // counts.
        angleInput.setText("120");
        assertEquals("14.54 mm", text(R.id.textView4));

        angleInput.setText("x");
        assertEquals("14.54 mm", text(R.id.textView4));
        // The display kept 14.54 mm after the bad angle, but a new distance gives the full 29.09
        // mm, so the bad angle cleared the factor instead of keeping 60°.
        distanceInput.setText("100");
        assertEquals("29.09 mm", text(R.id.textView4));
    }

    @Test
    public void sliderWritesTheDistanceRoundedUpToTheNextTen() {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(95);
        assertEquals("110", distanceInput.getText().toString());
        // 110 × 0.29089 mm ≈ 32.00 mm, which is expected to show as "32 mm" with the trailing
        // zeros dropped.
        assertEquals("32 mm", text(R.id.textView4));
    }

    @Test
    public void switchTurnsYardsIntoInchesAndBack() {
        SwitchCompat unitSwitch = activity.findViewById(R.id.switch1);
        unitSwitch.setChecked(true);
        assertEquals(activity.getString(R.string.text2y), text(R.id.textView2));
        // The unchanged 100, now read as yards (3600 in), gives 3600 × tan(1/60°) ≈ 1.047, shown
        // as 1.05 in.
        assertEquals("1.05 in", text(R.id.textView4));
        assertEquals("1/2 stop\t\t→ 0.52 in\n1/4 stop\t\t→ 0.26 in\n1/8 stop\t\t→ 0.13 in\n1/16 stop → 0.07 in",
                text(R.id.textView5));

        unitSwitch.setChecked(false);
        assertEquals(activity.getString(R.string.text2m), text(R.id.textView2));
        assertEquals("29.09 mm", text(R.id.textView4));
    }
}
