/*
 * Builds a history screen from the expression list carried by the launching intent. launch puts
 * the list under the "expressions" extra, and onCreate reads it back, reverses it into HistoryItem
 * rows and shows them in a RecyclerView built in code instead of a layout. Row clicks go to the
 * adapter's listener, a HistoryItemListener holding this activity.
 */
package com.example.simplecalculate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.HistoryAdapter;
import app.calc.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the history lines newest first. Row p is entry size - 1 - p, which HistoryClickListener's
 * arithmetic on CalcFlags.historyId relies on.
 */
public class HistoryActivity extends AppCompatActivity {

    public static void launch(Context context, ArrayList<String> expressions) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putStringArrayListExtra("expressions", expressions);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> expressions = getIntent().getStringArrayListExtra("expressions");
        List<HistoryItem> items = new ArrayList<>();
        // Walking from the last index puts the newest line in row 0. With three entries, row 1 is
        // entry 1 and row 2 is entry 0.
        for (int i = expressions.size() - 1; i >= 0; i--) {
            HistoryItem item = new HistoryItem();
            item.text = expressions.get(i);
            items.add(item);
        }
        HistoryAdapter adapter = new HistoryAdapter(items);
        adapter.listener = new HistoryItemListener(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The RecyclerView is the whole content view, the only child of the content frame.
        setContentView(recyclerView);
    }

    public static class HistoryItemListener implements HistoryAdapter.HistoryListener {
        public final HistoryActivity activity;

        public HistoryItemListener(HistoryActivity activity) {
            this.activity = activity;
        }
    }
}
