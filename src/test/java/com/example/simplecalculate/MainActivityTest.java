/*
 * Screen tests of MainActivity's main keypad and scientific page. They cover the live preview and
 * then the final result with its colour change, brackets, percent, division by zero and clearing,
 * and trigonometry in radians and degrees with inverse functions. They also cover long presses
 * that toggle auto preview, copy the result and clear, and settings written to the default shared
 * preferences and read back on a new start. The last tests check the start page and entry restored
 * on start, and that a night-mode change recreates the activity with a matching text colour.
 */
package com.example.simplecalculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import app.calc.CalcFlags;

import com.example.calculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CalculatorScreen {

    @Test
    public void basicKeypadShowsLiveThenFinalResult() {
        // 12+3×4 previews 24 in gray; = turns it black and appends = to the expression.
        tap(R.id.button041_1, R.id.button042_2, R.id.button044_a, R.id.button043_3, R.id.button024_m, R.id.button031_4);
        assertEquals("24", result());
        assertEquals(activity.getColor(R.color.font_hint_gray), activity.resultView.getCurrentTextColor());
        tap(R.id.button054_q);
        assertEquals("12+3×4=", expression());
        assertEquals("24", result());
        assertEquals(activity.getColor(R.color.font_view_black), activity.resultView.getCurrentTextColor());
    }

    @Test
    public void keypadKeys() {
        // The % key makes 50%20 mean 50/100*20, which is 10.
        tap(R.id.button032_5, R.id.button051_0, R.id.button013_p, R.id.button042_2, R.id.button051_0, R.id.button054_q);
        assertEquals("10", result());
        // The () key first opens a bracket, then closes it after 1+2.
        tap(R.id.button012_b, R.id.button041_1, R.id.button044_a, R.id.button042_2, R.id.button012_b,
                R.id.button024_m, R.id.button043_3, R.id.button054_q);
        assertEquals("(1+2)×3=", expression());
        assertEquals("9", result());
        // A second point in the same number is ignored, so 1.5. stays 1.5.
        tap(R.id.button041_1, R.id.button052_d, R.id.button032_5, R.id.button052_d);
        assertEquals("1.5", expression());
        // 1÷0 shows ∞ and -1÷0 shows -∞.
        tap(R.id.button011_ac, R.id.button041_1, R.id.button014_d, R.id.button051_0, R.id.button054_q);
        assertEquals("∞", result());
        tap(R.id.button011_ac, R.id.button034_s, R.id.button041_1, R.id.button014_d, R.id.button051_0, R.id.button054_q);
        assertEquals("-∞", result());
        tap(R.id.button011_ac);
        assertEquals("", expression());
        assertEquals("", result());
    }

    @Test
    public void scientificPage() {
        // A trig key shows the angle unit Rad. Tapping the hint switches to Deg with a toast, and
        // the expression is empty afterwards.
        tap(R.id.button214_sin);
        assertEquals("Rad", text(R.id.textViewHint1));
        tap(R.id.textViewHint1);
        assertEquals("Deg", text(R.id.textViewHint1));
        assertEquals(activity.getString(R.string.degHint), toast());
        assertEquals("", expression());
        // sin 30 in degrees is 0.5.
        tap(R.id.button214_sin, R.id.button143_3, R.id.button151_0, R.id.button154_q);
        assertEquals("0.5", result());
        // A long press on cos turns sin into asin, and asin(1) is 90 in degrees.
        key(R.id.button213_cos).performLongClick();
        assertEquals("asin", text(R.id.button214_sin));
        assertEquals(activity.getString(R.string.inverseTrigonometry), toast());
        tap(R.id.button214_sin, R.id.button141_1, R.id.button154_q);
        assertEquals("asin(1)=", expression());
        assertEquals("90", result());
        // The root key with 9 gives 3.
        tap(R.id.button222_qx, R.id.button123_9, R.id.button154_q);
        assertEquals("3", result());
        // 2 to the power 10 is 1024.
        tap(R.id.button142_2, R.id.button224_xy, R.id.button141_1, R.id.button151_0, R.id.button154_q);
        assertEquals("1024", result());
        // 8 with button221_1x and 3 gives 2, as 8^(1/3).
        tap(R.id.button122_8, R.id.button221_1x, R.id.button143_3, R.id.button154_q);
        assertEquals("2", result());
        // The square key shows 49 at once, without =.
        tap(R.id.button121_7, R.id.button223_x2);
        assertEquals("49", result());
        // ln e is 1 and lg 100 is 2.
        tap(R.id.button111_ac, R.id.button231_ln, R.id.button233_e, R.id.button154_q);
        assertEquals("1", result());
        tap(R.id.button232_lg, R.id.button141_1, R.id.button151_0, R.id.button151_0, R.id.button154_q);
        assertEquals("2", result());
        // π stays π in the expression, and the result is rounded to eleven decimals.
        tap(R.id.button142_2, R.id.button234_pi);
        assertEquals("2π", expression());
        assertEquals("6.28318530718", result());
    }

    @Test
    public void longPressesAndSettings() {
        // A long press on the expression toggles auto preview: off, so 1+2 shows no result, then
        // on again.
        key(R.id.textView1).performLongClick();
        assertEquals(activity.getString(R.string.autoOFF), toast());
        tap(R.id.button041_1, R.id.button044_a, R.id.button042_2);
        assertEquals("", result());
        key(R.id.textView1).performLongClick();
        assertEquals(activity.getString(R.string.autoON), toast());
        // The result 12345.5 is grouped by four, and a long press copies it without the comma.
        tap(R.id.button011_ac, R.id.button041_1, R.id.button042_2, R.id.button043_3, R.id.button031_4, R.id.button032_5,
                R.id.button052_d, R.id.button032_5, R.id.button054_q);
        assertEquals("1,2345.5", result());
        key(R.id.textView2).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(R.id.button041_1, R.id.button044_a);
        // A long press on c clears both lines.
        key(R.id.button053_c).performLongClick();
        assertEquals("", expression());
        assertEquals("", result());

        // 64-bit on, auto preview off and degrees set are found in the preferences. After the
        // flags are reset in memory, a new start reads them back.
        key(R.id.button354_dec).performLongClick();
        key(R.id.textView1).performLongClick();
        tap(R.id.textViewHint1, R.id.button141_1, R.id.button154_q);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(preferences.getBoolean("x64", false));
        assertFalse(preferences.getBoolean("auto", true));
        CalcFlags.x64 = false;
        CalcFlags.autoPreview = true;
        activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(CalcFlags.x64);
        assertFalse(CalcFlags.autoPreview);
        assertEquals(activity.getString(R.string.x64dec), text(R.id.button354_dec));
    }

    @Test
    public void startOpensSavedPageWithLastEntry() {
        // A first start opens page 1 with both lines empty.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("", expression());
        assertEquals("", result());
        activity.viewPager.setCurrentItem(2);
        tap(R.id.button141_1, R.id.button144_a, R.id.button142_2, R.id.button154_q);
        // Even with historyId and page reset in memory, the next start opens page 2 and shows the
        // stored 1+2= and 3.
        CalcFlags.historyId = 0;
        CalcFlags.page = 1;
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("1+2=", expression());
        assertEquals("3", result());
    }

    @Test
    public void nightModeFollowsSystem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int night : new int[] {Configuration.UI_MODE_NIGHT_YES, Configuration.UI_MODE_NIGHT_NO}) {
            MainActivity before = controller.get();
            // Each pass flips the night bit of uiMode, which recreates the activity. The old
            // instance's local night mode is 2 for night and 1 for day.
            Configuration configuration = new Configuration(before.getResources().getConfiguration());
            configuration.uiMode = night | Configuration.UI_MODE_TYPE_NORMAL;
            controller.configurationChange(configuration);
            ShadowLooper.idleMainLooper();
            assertEquals(night == Configuration.UI_MODE_NIGHT_YES ? 2 : 1, before.getDelegate().getLocalNightMode());
            MainActivity after = controller.get();
            assertNotSame(before, after);
            // White text on the night background, black on the day one.
            assertEquals(night == Configuration.UI_MODE_NIGHT_YES ? 0xFFFFFFFF : 0xFF000000, after.resultView.getCurrentTextColor());
        }
    }
}
