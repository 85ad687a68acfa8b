package com.example.simplecalculate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.calculate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    View key(int id) {
        for (View page : activity.pageViews) {
            View view = page.findViewById(id);
            if (view != null) return view;
        }
        return activity.findViewById(id);
    }

    void tap(int... ids) {
        for (int id : ids) key(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void basicKeypadAdds() {
        tap(R.id.button041_1, R.id.button044_a, R.id.button042_2, R.id.button054_q);
        assertEquals("3", text(R.id.textView2));
    }
}
