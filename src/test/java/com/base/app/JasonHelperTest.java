/*
 * Checks both paths of parse_color: hex strings and colour names fall through to Color.parseColor,
 * while JasonHelper splits rgb() and rgba() text itself, ignoring spaces.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.base.app.Helper.JasonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JasonHelperTest {

    @Test
    public void parseColorReadsHexNamesAndCss() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), JasonHelper.parse_color("#123456"));
        assertEquals(Color.argb(0x80, 0x12, 0x34, 0x56), JasonHelper.parse_color("#80123456"));
        assertEquals(Color.RED, JasonHelper.parse_color("red"));
        assertEquals(Color.rgb(0, 128, 255), JasonHelper.parse_color("rgb(0, 128, 255)"));
        // An alpha of 0.5 times 255 is 127.5, which Math.round turns into 128.
        assertEquals(Color.argb(128, 0, 128, 255), JasonHelper.parse_color("rgba(0,128,255,0.5)"));
        assertEquals(Color.argb(255, 1, 2, 3), JasonHelper.parse_color("rgba(1, 2, 3, 1)"));
    }

    @Test
    public void parseColorRefusesOtherText() {
        // rgb(256, 0, 0) matches the pattern and fails the 255 check. The others match no pattern,
        // and Color.parseColor rejects them.
        for (String bad : new String[] {"#12345", "nocolor", "rgb(256, 0, 0)", "rgb(1, 2)", "rgba(1, 2, 3, 1.5)", "rgb(1, 2, 3, 0.5)"}) {
            try {
                JasonHelper.parse_color(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
