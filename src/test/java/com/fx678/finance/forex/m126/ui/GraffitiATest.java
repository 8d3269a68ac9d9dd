/*
 * Opens the chart detail screen, taps its graffiti button and checks that the started intent
 * targets GraffitiA and carries the path of an existing image file. It then runs GraffitiA with
 * that intent: it draws a rectangle, places a text label, undoes both in reverse order and finally
 * draws a pen stroke. Each drawing is judged by sampling the rendered board for strongly red
 * pixels through redAround. The StandIn rule supplies the data the detail screen loads.
 */
package com.fx678.finance.forex.m126.ui;

import static com.fx678.finance.forex.m122.ChartFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m122.ChartFixture;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode makes view.draw produce real pixels; redAround reads those pixels, so every
 * drawing assertion depends on this mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * JUnit runs this after each test, whether it passed or failed, so UDP work started through
     * ChartFixture is stopped before the next test.
     */
    @After
    public void stopUdp() throws InterruptedException {
        ChartFixture.stopUdp();
    }

    /**
     * Renders the whole view into a new ARGB bitmap, then scans the inclusive box x0..x1 by y0..y1
     * and returns on the first strongly red pixel; for example, 19..21 by 38..42 checks 3 x 5 = 15
     * pixels. The box must lie inside the view, or getPixel throws IllegalArgumentException.
     */
    private static boolean redAround(View view, int x0, int y0, int x1, int y1) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                int c = shot.getPixel(x, y);
                // The loose bounds accept any near-red shade, not only pure red.
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shapesAndTextAreDrawnOverTheChartPictureAndUndone() throws Exception {
        PriceInfoDrawA detail = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(RuntimeEnvironment.getApplication(), server)).setup().get();
        // Runs the work queued on the main looper so the detail screen has finished loading before
        // its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_graffiti).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GraffitiA.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(intent.getStringExtra(GraffitiA.EXTRA_IMAGE)).isFile());

        GraffitiA graffiti = Robolectric.buildActivity(GraffitiA.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View board = graffiti.findViewById(R.id.graffiti_view);
        RadioGroup types = (RadioGroup) graffiti.findViewById(R.id.rg_graffiti_type);
        // The rectangle spans (20,20) to (100,60), so its left edge is at x=20 with a midpoint at
        // y=40, which the 19..21 by 38..42 window surrounds.
        types.getChildAt(2).performClick(); // 矩形
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_MOVE, 100, 60);
        touch(board, MotionEvent.ACTION_UP, 100, 60);
        assertTrue(redAround(board, 19, 38, 21, 42)); // left side of the rectangle

        // With the text tool, a tap at (30,100) must show the input box; after "done" the label is
        // expected inside 30..80 by 100..125.
        types.getChildAt(5).performClick(); // 文字
        touch(board, MotionEvent.ACTION_DOWN, 30, 100);
        touch(board, MotionEvent.ACTION_UP, 30, 100);
        EditText text = (EditText) graffiti.findViewById(R.id.graffiti_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("支撑位");
        graffiti.findViewById(R.id.btn_graffiti_text_done).performClick();
        assertTrue(redAround(board, 30, 100, 80, 125));

        // Undo removes the newest drawing first: the first press clears the label but keeps the
        // rectangle, and the second press clears the rectangle.
        graffiti.findViewById(R.id.btn_graffiti_undo).performClick();
        assertFalse(redAround(board, 30, 100, 80, 125));
        assertTrue(redAround(board, 19, 38, 21, 42));
        graffiti.findViewById(R.id.btn_graffiti_undo).performClick();
        assertFalse(redAround(board, 19, 38, 21, 42));

        types.getChildAt(0).performClick(); // 画笔 again, after 矩形 and 文字
        // The stroke runs from (20,150) to (100,190), so its midpoint is (60,170), and the 58..62
        // by 168..172 window is centred on it.
        touch(board, MotionEvent.ACTION_DOWN, 20, 150);
        touch(board, MotionEvent.ACTION_MOVE, 100, 190);
        touch(board, MotionEvent.ACTION_UP, 100, 190);
        assertTrue(redAround(board, 58, 168, 62, 172)); // mid-stroke: a rectangle would leave it blank
    }
}
