// Stand-in for the jdsjlzx LRecyclerView library (LRecyclerViewAdapter), written from the app's callers.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/** Rows: [refresh row] headers, the inner adapter's items, footers [load-more row]; item clicks give inner positions. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    final RecyclerView.Adapter inner;
    View refreshRow, loadMoreRow;
    private final List<View> headers = new ArrayList<>(), footers = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headerRows().size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headerRows().size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headerRows().size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    private List<View> headerRows() {
        List<View> rows = new ArrayList<>();
        if (refreshRow != null) rows.add(refreshRow);
        rows.addAll(headers);
        return rows;
    }

    private List<View> footerRows() {
        List<View> rows = new ArrayList<>(footers);
        if (loadMoreRow != null) rows.add(loadMoreRow);
        return rows;
    }

    @Override
    public int getItemCount() {
        return headerRows().size() + inner.getItemCount() + footerRows().size();
    }

    // This stub sets no SpanSizeLookup, so with a GridLayoutManager the header and footer rows
    // take one cell each, unlike the library, which makes them span the full row.
    @Override
    public int getItemViewType(int position) {
        int h = headerRows().size(), n = inner.getItemCount();
        if (position < h) return TYPE_HEADER + position;
        if (position < h + n) return inner.getItemViewType(position - h);
        return TYPE_FOOTER + position - h - n;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER + 1000) return inner.onCreateViewHolder(parent, viewType);
        View row = viewType < TYPE_FOOTER ? headerRows().get(viewType - TYPE_HEADER) : footerRows().get(viewType - TYPE_FOOTER);
        if (row.getLayoutParams() == null)
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int h = headerRows().size();
        if (position < h || position >= h + inner.getItemCount()) return;
        inner.onBindViewHolder(holder, position - h);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(v, holder.getBindingAdapterPosition() - headerRows().size());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) return false;
            longClickListener.onItemLongClick(v, holder.getBindingAdapterPosition() - headerRows().size());
            return true;
        });
    }
}
