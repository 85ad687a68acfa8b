package app.calc;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.HistoryActivity;
import com.example.simplecalculate.MainActivity;

/**
 * A tapped history row opens MainActivity and shifts CalcFlags.historyId by the row's position.
 */
public class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryAdapter.HistoryViewHolder holder;

    @Override
    public void onClick(View v) {
        int itemPosition = holder.getAdapterPosition();
        HistoryItem item = adapter.items.get(itemPosition);
        // adapter.listener must be a HistoryItemListener, or this cast throws.
        HistoryActivity.HistoryItemListener listener = (HistoryActivity.HistoryItemListener) adapter.listener;
        Intent intent = new Intent(listener.activity, MainActivity.class);
        listener.activity.startActivity(intent);
        // Row 0 raises historyId by 1; each later row gives one less.
        CalcFlags.historyId = CalcFlags.historyId-itemPosition+1;
        CalcFlags.restoreHistory = true;
    }

    public HistoryClickListener(HistoryAdapter adapter, HistoryAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
