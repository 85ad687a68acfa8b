/*
 * Tests the base-conversion page: which digit keys each base enables, converting a typed value
 * between decimal, hex, binary and octal, and the 64-bit switch on a long press of the dec key. It
 * also covers MainActivity.convertToValue's per-base results and errors, the keypad's bitwise keys
 * outside decimal, and the capital amount key.
 */
package com.example.simplecalculate;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.example.calculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest extends CalculatorScreen {
    /**
     * The order matches usableKeys' string: A, D, F, 8, 9, 2, 7, 1, then the point.
     */
    static final int[] DIGIT_KEYS = {R.id.button311_A, R.id.button301_D, R.id.button303_F, R.id.button322_8,
            R.id.button323_9, R.id.button342_2, R.id.button321_7, R.id.button341_1, R.id.button352_d};

    // Which of A D F 8 9 2 7 1 and the point can be typed, as + and -.
    String usableKeys() {
        StringBuilder keys = new StringBuilder();
        for (int id : DIGIT_KEYS) keys.append(key(id).isEnabled() ? '+' : '-');
        return keys.toString();
    }

    void tapTimes(int id, int times) {
        for (int i = 0; i < times; i++) tap(id);
    }

    @Test
    public void conversionPage() {
        activity.viewPager.setCurrentItem(0);
        // In decimal the letters are off, while 8, 9, 2, 7, 1 and the point are on.
        assertEquals("---++++++", usableKeys());
        tap(R.id.button324_hex);
        // Hex enables every digit but not the point.
        assertEquals("++++++++-", usableKeys());
        tap(R.id.button303_F, R.id.button303_F);
        assertEquals("FF", expression());
        tap(R.id.button354_dec);
        assertEquals("255", result());
        tap(R.id.button344_bin);
        // Binary output is grouped by four with a space.
        assertEquals("1111 1111", result());
        // In binary only 1 stays usable.
        assertEquals("-------+-", usableKeys());
        tap(R.id.button334_oct);
        // Octal output has a leading 0, so 255 is 0377, and only 2, 7 and 1 of the tracked keys
        // stay usable.
        assertEquals("0377", result());
        assertEquals("-----+++-", usableKeys());

        // A long press on dec switches to 64-bit, relabels the key and shows a toast.
        key(R.id.button354_dec).performLongClick();
        assertEquals(activity.getString(R.string.x64dec), text(R.id.button354_dec));
        assertEquals(activity.getString(R.string.x64), toast());
        tap(R.id.button324_hex);
        // Sixteen Fs give err. 7 followed by fifteen Fs gives 9223372036854775807, the largest
        // signed 64-bit value, grouped by four.
        tapTimes(R.id.button303_F, 16);
        assertEquals("err", result());
        tap(R.id.button304_ac, R.id.button321_7);
        tapTimes(R.id.button303_F, 15);
        tap(R.id.button354_dec);
        assertEquals("922,3372,0368,5477,5807", result());
        // A second long press returns to 32-bit.
        key(R.id.button354_dec).performLongClick();
        assertEquals(activity.getString(R.string.dec), text(R.id.button354_dec));
        assertEquals(activity.getString(R.string.x32), toast());

        tap(R.id.button344_bin, R.id.button304_ac, R.id.button341_1);
        // A long press on 0 appends two zeros and c removes one: binary 100 is 4 and 10 is 2.
        key(R.id.button351_0).performLongClick();
        assertEquals("100", expression());
        assertEquals("4", activity.stringHelper.currentValue);
        tap(R.id.button353_c);
        assertEquals("10", expression());
        assertEquals("2", activity.stringHelper.currentValue);
    }

    @Test
    public void convertToValueByBaseAndWidth() {
        tap(R.id.button344_bin);
        // Thirty-two binary ones read as 4294967295 at 32-bit width.
        assertEquals("4294967295", activity.convertToValue(new StringBuilder("11111111111111111111111111111111"), false));
        assertEquals("BinErr", activity.convertToValue(new StringBuilder("12"), false));
        // Error strings name the base and gain an x64 prefix in 64-bit mode, spelled exactly as
        // shown.
        assertEquals("x64binERr", activity.convertToValue(new StringBuilder("12"), true));
        tap(R.id.button324_hex);
        // In hex, FFFFFFFF reads as -1 at 32-bit width but as 4294967295 at 64-bit, and 100000000
        // gives 4294967296.
        assertEquals("-1", activity.convertToValue(new StringBuilder("FFFFFFFF"), false));
        assertEquals("4294967296", activity.convertToValue(new StringBuilder("100000000"), false));
        assertEquals("4294967295", activity.convertToValue(new StringBuilder("FFFFFFFF"), true));
        // A point is refused in hex.
        assertEquals("HexErr", activity.convertToValue(new StringBuilder("1.5"), false));
        assertEquals("x64HexErr", activity.convertToValue(new StringBuilder("1.5"), true));
        tap(R.id.button334_oct);
        // Octal 20000000000 is 2^31.
        assertEquals("2147483648", activity.convertToValue(new StringBuilder("20000000000"), false));
        assertEquals("OTCErr", activity.convertToValue(new StringBuilder("8"), false));
        assertEquals("x64OTCErr", activity.convertToValue(new StringBuilder("8"), true));
        tap(R.id.button354_dec);
        // Decimal input drops leading zeros.
        assertEquals("0.5", activity.convertToValue(new StringBuilder("00.5"), false));
    }

    @Test
    public void bitwiseKeysOutsideDecimal() {
        tap(R.id.button324_hex);
        StringBuilder labels = new StringBuilder();
        for (int id : new int[] {R.id.button012_b, R.id.button013_p, R.id.button014_d, R.id.button024_m,
                R.id.button034_s, R.id.button044_a, R.id.button052_d}) labels.append(text(id)).append(' ');
        // Outside decimal these keys become bitwise operators, and the point key becomes -.
        assertEquals("NOT >> << XOR OR AND - ", labels.toString());
        // 12 AND 10 is 1100 and 1010, which is 8.
        tap(R.id.button041_1, R.id.button042_2, R.id.button044_a, R.id.button041_1, R.id.button051_0, R.id.button054_q);
        assertEquals("8", result());
        // 1 << 4 is 16.
        tap(R.id.button041_1, R.id.button014_d, R.id.button031_4, R.id.button054_q);
        assertEquals("16", result());
        // 6 XOR 3 is 110 and 011, which is 5.
        tap(R.id.button033_6, R.id.button024_m, R.id.button043_3, R.id.button054_q);
        assertEquals("5", result());
        // NOT 5 is -6 in two's complement.
        tap(R.id.button012_b, R.id.button032_5, R.id.button054_q);
        assertEquals("-6", result());
        // NOT 5 AND -3 is ...1010 and ...1101, which gives ...1000, or -8.
        tap(R.id.button012_b, R.id.button032_5, R.id.button044_a, R.id.button052_d, R.id.button043_3, R.id.button054_q);
        assertEquals("-8", result());
        // 6 AND NOT 2 is 110 and ...101, which leaves 100, or 4.
        tap(R.id.button033_6, R.id.button044_a, R.id.button012_b, R.id.button042_2, R.id.button054_q);
        assertEquals("4", result());
        tap(R.id.button041_1, R.id.button042_2, R.id.button024_m, R.id.button034_s, R.id.button041_1, R.id.button051_0, R.id.button054_q);
        // OR is shown with spaces around it, and 1100 OR 1010 is 1110, or 14.
        assertEquals("12 OR 10=", expression());
        assertEquals("14", result());

        // Back in decimal the labels return and the two keys get their own text sizes.
        tap(R.id.button354_dec);
        assertEquals("()", text(R.id.button012_b));
        assertEquals("×", text(R.id.button024_m));
        assertEquals(28f, ((Button) key(R.id.button012_b)).getTextSize(), 0.1f);
        assertEquals(32f, ((Button) key(R.id.button024_m)).getTextSize(), 0.1f);
    }

    @Test
    public void amountInCapitals() {
        // 1234.56 in capitals, and the hint line shows the Rmb string.
        tap(R.id.button041_1, R.id.button042_2, R.id.button043_3, R.id.button031_4, R.id.button052_d,
                R.id.button032_5, R.id.button033_6, R.id.button314_big);
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", result());
        assertEquals(activity.getString(R.string.Rmb), text(R.id.textViewHint2));
        // After 0-5=, the capital key reads the negative result.
        tap(R.id.button051_0, R.id.button034_s, R.id.button032_5, R.id.button054_q, R.id.button314_big);
        assertEquals("负伍元整", result());
        tap(R.id.button304_ac, R.id.button341_1);
        // 1 followed by thirteen zeros is 10^13, past the cap, so err.
        tapTimes(R.id.button351_0, 13);
        tap(R.id.button314_big);
        assertEquals("err", result());
    }
}
