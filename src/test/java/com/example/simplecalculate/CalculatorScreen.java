/*
 * Base of the screen tests. A fresh MainActivity is built through its full lifecycle before each
 * test. The helpers find a key by id across the pager's pages, click keys in order, and read the
 * expression, the result and the latest toast.
 */
package com.example.simplecalculate;

import android.view.View;
import android.widget.TextView;

import com.example.calculate.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts MainActivity as Android does and taps its keys the way a user would.
 */
public abstract class CalculatorScreen {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    // A key of any of the three pages, or a view of the activity.
    View key(int id) {
        // Pages are searched in list order, so the first page holding the id wins.
        for (View page : activity.pageViews) {
            View view = page.findViewById(id);
            if (view != null) return view;
        }
        // Views on none of the pages are looked up on the activity.
        return activity.findViewById(id);
    }

    void tap(int... ids) {
        for (int id : ids) key(id).performClick();
    }

    String text(int id) {
        return ((TextView) key(id)).getText().toString();
    }

    String expression() {
        return text(R.id.textView1);
    }

    String result() {
        return text(R.id.textView2);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
