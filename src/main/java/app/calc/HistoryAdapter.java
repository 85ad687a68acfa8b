/*
 * Shows history entries in a RecyclerView: each row is inflated from a layout, its TextView shows
 * the matching HistoryItem's text, and each new row gets a HistoryClickListener. The list passed
 * in is read directly for count and text.
 */
package app.calc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public interface  HistoryListener {}
    /**
     * The click listener casts this to HistoryActivity.HistoryItemListener, so it must hold one
     * before a row is tapped.
     */
    public HistoryListener listener;
    public List<HistoryItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only HistoryViewHolder.
        HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder)viewHolder;
        HistoryItem item = items.get(i);
        holder.historyText.setText(item.text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_history, viewGroup, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        // The listener reads the holder's position at click time, so a recycled holder needs no
        // new listener.
        HistoryClickListener clickListener = new HistoryClickListener(this, holder);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    public HistoryAdapter(List<HistoryItem> items) {
        this.items = items;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView historyText;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.historyText = (TextView)itemView.findViewById(R.id.history_textView);
        }
    }
}
