/*
 * Tests the history flow end to end. Three sums are entered, the expression view is tapped to
 * start HistoryActivity, its rows are read newest first, and a tapped row is sent back to the same
 * MainActivity through a new intent. Two more tests save records through HistoryRecords directly
 * and check the list refill and that storage keeps only the newest 800.
 */
package com.example.simplecalculate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.calc.HistoryRecords;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends CalculatorScreen {

    // Taps the expression, opens the list it starts, and returns the list's rows.
    RecyclerView openHistory(ActivityController<MainActivity> main) {
        tap(R.id.textView1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // MainActivity is paused and stopped as when another activity covers it, so the later
        // restart is a real return.
        main.pause().stop();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Idling the main looper lets the RecyclerView lay out its rows before they are counted.
        ShadowLooper.idleMainLooper();
        return (RecyclerView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
    }

    // Taps a row and brings the running MainActivity back with the intent it starts.
    void tapRow(ActivityController<MainActivity> main, RecyclerView rows, int row) {
        rows.getChildAt(row).performClick();
        // The same controller takes the new intent, restart and resume, so activity still names
        // the instance under test.
        main.newIntent(shadowOf((HistoryActivity) rows.getContext()).getNextStartedActivity()).restart().resume();
    }

    @Test
    public void historyListsNewestFirstAndRestoresATappedRow() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        tap(R.id.button041_1, R.id.button044_a, R.id.button041_1, R.id.button054_q);
        tap(R.id.button042_2, R.id.button044_a, R.id.button042_2, R.id.button054_q);
        tap(R.id.button043_3, R.id.button044_a, R.id.button043_3, R.id.button054_q);
        RecyclerView rows = openHistory(main);
        assertEquals(3, rows.getChildCount());
        // Row 0 is the newest sum and row 2 the oldest.
        assertEquals("3+3=6", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("1+1=2", ((TextView) rows.getChildAt(2)).getText().toString());
        tapRow(main, rows, 1);
        assertEquals("2+2=", expression());
        assertEquals("4", result());
        // A restored row shows its display and result while calcBuilder stays empty.
        assertEquals("", activity.calcBuilder.toString());
        tapRow(main, openHistory(main), 2);
        // This time the restored line has no =, and further keys extend it: +1 makes 1+1+1 with
        // the live result 3.
        assertEquals("1+1", expression());
        tap(R.id.button044_a, R.id.button041_1);
        assertEquals("1+1+1", expression());
        assertEquals("3", result());
    }

    @Test
    public void refillKeepsStoredOrder() {
        DataBaseCalculate first = new DataBaseCalculate();
        DataBaseCalculate second = new DataBaseCalculate();
        HistoryRecords.save(first, "1+2", "1+2=", "3");
        HistoryRecords.save(second, "2*2", "2×2=", "4");
        // The lists start with a stale entry, which the refill must drop.
        ArrayList<String> expressions = new ArrayList<>(Arrays.asList("old"));
        List<String> inputs = new ArrayList<>(), displays = new ArrayList<>(), results = new ArrayList<>();
        HistoryRecords.fillLists(LitePal.findAll(DataBaseCalculate.class), expressions, inputs, displays, results);
        assertEquals(Arrays.asList("1+2=3", "2×2=4"), expressions);
        assertEquals(Arrays.asList("1+2", "2*2"), inputs);
        assertEquals(Arrays.asList("1+2=", "2×2="), displays);
        assertEquals(Arrays.asList("3", "4"), results);
    }

    @Test
    public void historyKeepsTheNewest800() {
        // 800 records exist before one more =. Afterwards there are still 800, the oldest (input
        // 0) is gone, and the new one is last.
        for (int i = 0; i < 800; i++) HistoryRecords.save(new DataBaseCalculate(), "" + i, i + "=", "" + i);
        tap(R.id.button041_1, R.id.button044_a, R.id.button041_1, R.id.button054_q);
        List<DataBaseCalculate> records = LitePal.findAll(DataBaseCalculate.class);
        assertEquals(800, records.size());
        assertEquals("1", records.get(0).input);
        assertEquals("1+1", records.get(799).input);
        // The in-memory history list holds the same 800.
        assertEquals(800, activity.historyExpressions.size());
    }
}
