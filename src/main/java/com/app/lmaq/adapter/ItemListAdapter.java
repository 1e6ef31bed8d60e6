/*
 * Base RecyclerView adapter for lists whose rows all use item_list. It owns the data list and
 * inflates the rows, leaving each subclass only bind, which maps one item onto the four row texts
 * through ViewHolder.show.
 */
package com.app.lmaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器: 每行显示 标题 / 状态 / 内容 / 时间 (item_list)
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {
    protected Context context;
    private List<T> mDataList = new ArrayList<>();

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself; changes made through it are not displayed until the adapter
     * is notified.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public void addAll(Collection<T> list) {
        mDataList.addAll(list);
        // Redraws every row rather than only the appended range. Passing a null collection throws.
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    protected abstract void bind(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView adds it to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so subclasses in this package can style a view directly, as the
         * notification adapter does with item_state.
         */
        TextView item_title, item_content, item_time, item_state;

        ViewHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_content = itemView.findViewById(R.id.item_content);
            item_time = itemView.findViewById(R.id.item_time);
            item_state = itemView.findViewById(R.id.item_state);
        }

        void show(String title, String content, String time, String state) {
            item_title.setText(title);
            item_content.setText(content);
            item_time.setText(time);
            item_state.setText(state);
        }
    }
}
