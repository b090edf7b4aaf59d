/*
 * Opens the month pager from each calendar button on the launch screen and checks which picture it
 * shows. It also checks how the previous and next buttons walk the twelve months, and how a month
 * picture answers pinches, drags and taps. Each pager is built from the intent recorded by a fresh
 * button click, and the shown page is found among the pager's fragments by its month argument.
 * Touches are built as raw MotionEvents with rising times and dispatched straight to the picture,
 * so TouchImageView's own gesture handling is what gets exercised.
 */
package com.ralvotec.calendar;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthPagerTest {
    /**
     * Zero-based, with January as 0, matching the pager's item index.
     */
    private final int month = Calendar.getInstance().get(Calendar.MONTH);
    private MainFragment pager;
    /**
     * Advanced 20 ms per event and never reset, so each event is later than the one before.
     */
    private long eventTime;

    /** Taps a calendar button on the launch screen and returns the intent it starts. */
    private static Intent tap(boolean festival) {
        // A new launch screen for every call, so each intent comes from a fresh click.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        (festival ? start.calendarFestButton : start.calendarButton).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    private ViewPager open(Intent intent) {
        pager = Robolectric.buildActivity(MainFragment.class, intent).setup().get();
        return (ViewPager) pager.findViewById(R.id.viewPager);
    }

    private TouchImageView shownPicture(ViewPager months) {
        // The pager also keeps the pages beside the current one, so the page whose msg argument
        // equals the current item is picked.
        for (Fragment page : pager.getSupportFragmentManager().getFragments())
            if (page.getArguments().getInt("msg") == months.getCurrentItem())
                return ((MonthFragment) page).monthImage;
        throw new AssertionError("no page for the current month");
    }

    @Test
    public void calendarOpensThePlainPictureOfThisMonthAndFestivalCalendarTheFestivalOne() {
        TouchImageView plain = shownPicture(open(tap(false)));
        // A new MonthFragment is used only to read its resource arrays, indexed by this month.
        assertEquals(new MonthFragment().monthImages[month], shadowOf(plain.getDrawable()).getCreatedFromResId());
        TouchImageView festival = shownPicture(open(tap(true)));
        assertEquals(new MonthFragment().festImages[month], shadowOf(festival.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagerOpensOnThisMonthWithAnAdAndStepsOneMonthAtATime() {
        Intent intent = tap(false);
        final int[] adsClosed = {0};
        // Set before the pager opens, so the close that the ad posts on the main looper reaches
        // this listener.
        StartActivity.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adsClosed[0]++;
            }
        });
        ViewPager months = open(intent);
        // Runs the posted close, and exactly one ad is expected to close on opening.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adsClosed[0]);
        assertEquals(month, months.getCurrentItem());

        View previous = pager.findViewById(R.id.previous), next = pager.findViewById(R.id.next);
        // Walks back to January one click at a time, and each click must move exactly one page.
        while (months.getCurrentItem() > 0) {
            int from = months.getCurrentItem();
            previous.performClick();
            assertEquals(from - 1, months.getCurrentItem());
        }
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Walks from February to December, which is index 11, where next is hidden.
        while (months.getCurrentItem() < 11) {
            int from = months.getCurrentItem();
            next.performClick();
            assertEquals(from + 1, months.getCurrentItem());
        }
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    /** Sends one touch event with a finger at each given x, at the view's middle height. */
    private void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // Every finger shares the middle height, so only x changes through a gesture.
            coords[i].y = view.getHeight() / 2f;
        }
        eventTime += 20;
        view.dispatchTouchEvent(MotionEvent.obtain(0, eventTime, action, xs.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers about the view's centre, moved from one distance apart to another. */
    private void pinch(View view, float fromSpan, float toSpan) {
        float c = view.getWidth() / 2f;
        // Pointer index 1 goes in the action bits, so the pointer down and up below name the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, c - fromSpan / 2);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, c - fromSpan / 2, c + fromSpan / 2);
        for (int step = 1; step <= 10; step++) {
            // Spans step linearly over ten moves. For 60 to 240, step 5 gives 60 + 180 * 5 / 10 =
            // 150, with the fingers 75 either side of the centre.
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            touch(view, MotionEvent.ACTION_MOVE, c - span / 2, c + span / 2);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | second, c - toSpan / 2, c + toSpan / 2);
        touch(view, MotionEvent.ACTION_UP, c - toSpan / 2);
    }

    @Test
    public void pinchZoomsThePictureNeverBelowItsFittedSizeAndOneFingerMovesIt() {
        TouchImageView picture = shownPicture(open(tap(false)));
        // A fourfold spread asks for up to four times the size, which is within the MAX_ZOOM cap
        // of 4.
        pinch(picture, 60, 240);
        assertTrue(picture.getScaleX() > 1f);
        float c = picture.getWidth() / 2f;
        touch(picture, MotionEvent.ACTION_DOWN, c);
        // A 20 px move to the right with one finger; while zoomed, moveBy's limit allows it, so
        // the translation turns positive.
        touch(picture, MotionEvent.ACTION_MOVE, c + 20);
        touch(picture, MotionEvent.ACTION_UP, c + 20);
        assertTrue(picture.getTranslationX() > 0f);

        // Shrinking the span to an eighth asks for a zoom below 1, which onScale clamps to 1.
        // moveBy's limit is then 0, which pulls the picture back to the centre.
        pinch(picture, 240, 30);
        assertEquals(1f, picture.getScaleX(), 0f);
        assertEquals(0f, picture.getTranslationX(), 0f);

        final int[] clicks = {0};
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicks[0]++;
            }
        });
        // At scale 1 a plain down and up is a single tap, which TouchImageView passes to
        // performClick.
        touch(picture, MotionEvent.ACTION_DOWN, c);
        touch(picture, MotionEvent.ACTION_UP, c);
        assertEquals(1, clicks[0]);
    }
}
