/*
 * Checks ColorPickerA's two inputs. The hex field takes only six-digit colours and returns them
 * fully opaque, and the brightness slider's start position follows from the incoming colour.
 */
package com.fx678.finance.forex.chart.colors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fx678.finance.forex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerATest {

    @Test
    public void typedColourNeedsSixDigitsAndComesBackOpaque() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerA.class)
                .putExtra("title_string", "MA1").putExtra("color_picker_value", "#ffffae00");
        ColorPickerA picker = Robolectric.buildActivity(ColorPickerA.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the colour grid comes after layout
        EditText value = (EditText) picker.findViewById(R.id.color_text_value);
        // The incoming "#ffffae00" is shown without its alpha byte, as the six hex digits ffae00.
        assertEquals("ffae00", value.getText().toString());

        value.setText("12345");
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Five digits are refused with a toast naming the accepted characters.
        assertEquals("请输入6位正确颜色值(0-9、a-f 或 A-F)", ShadowToast.getTextOfLatestToast());

        // The field takes focus again after the rejected entry, before the valid value is typed.
        value.requestFocus();
        value.setText("00ff00");
        value.onEditorAction(EditorInfo.IME_ACTION_DONE); // focus moves on: the colour is taken
        picker.findViewById(R.id.btn_complete).performClick();
        // The result puts full alpha ff in front: 00ff00 comes back as "#ff00ff00".
        assertEquals("#ff00ff00", shadowOf(picker).getResultIntent().getStringExtra("color_picker_value"));
    }

    @Test
    public void brightnessSliderStartsWhereItsDragWouldPutTheColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerA.class)
                .putExtra("title_string", "MA1").putExtra("color_picker_value", "#ff808080");
        // The incoming colour is a mid grey with equal red, green and blue, which is the colour
        // the expected brightness of 0.5 is derived from.
        ColorPickerA picker = Robolectric.buildActivity(ColorPickerA.class, intent).setup().get();
        SeekBar brightness = (SeekBar) picker.findViewById(R.id.color_seek_bar);
        assertEquals(30, brightness.getProgress()); // brightness 0.5 = 0.20 + 0.01 * 30
    }
}
