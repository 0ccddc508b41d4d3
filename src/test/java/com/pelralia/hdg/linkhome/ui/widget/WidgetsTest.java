/*
 * Builds the app's CustomEditText and RangeSeekBar directly, with an empty attribute set. It
 * checks that the edit text reports to its listener whether it holds text, and that a tap on the
 * seek bar snaps the left value to the nearest step and ends tracking.
 */
package com.pelralia.hdg.linkhome.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own input field and seek bar, built as a layout builds them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void customEditTextTellsItsListenerWhetherItHoldsText() {
        // An empty attribute set stands for the view declared in a layout with no attributes of
        // its own.
        CustomEditText edit = new CustomEditText(context, Robolectric.buildAttributeSet().build());
        final List<Boolean> reports = new ArrayList<>();
        edit.setOnHasTextListener(new ViewFocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasText) {
                reports.add(hasText);
            }
        });

        edit.setText("user@example.com");
        // Text of spaces only counts as no text. Exactly two reports are expected, one for each
        // setText, so an extra or repeated report fails the test.
        edit.setText("  ");

        assertEquals(Arrays.asList(true, false), reports);
    }

    @Test
    public void rangeSeekBarStopsOnTheNearestStepWhenReleased() {
        RangeSeekBar bar = new RangeSeekBar(context, Robolectric.buildAttributeSet().build());
        new FrameLayout(context).addView(bar);
        // The arguments 0 and 100 set the range that the expected value is a fraction of, and 6
        // gives the six steps.
        bar.setRules(0, 100, 0, 6);
        // Exact 1000 by 100 measure and layout give the bar a known width for computing the touch
        // point; without them getWidth would be 0.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        final boolean[] stopped = {false};
        bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                stopped[0] = true;
            }
        });

        // 40 % of the way along the track; the nearest of the six steps is 2/6 = 33.3.
        float x = 0.4f * bar.getWidth();
        // DOWN and UP at the same x act as a tap at 400 px, with no drag.
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 10, 0));

        assertTrue(stopped[0]);
        // 0.4 of the track is 2.4 steps of six, and the nearest step is 2, so the value must be
        // 100 × 2 / 6 ≈ 33.33. The 0.01 tolerance rejects an unsnapped value near 40.
        assertEquals(100f * 2 / 6, bar.getCurrentRange()[0], 0.01f);
    }
}
