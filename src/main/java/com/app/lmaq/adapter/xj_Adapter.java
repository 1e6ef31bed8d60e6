package com.app.lmaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lmaq.R;
import com.app.lmaq.bean.xj_list_bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class xj_Adapter extends RecyclerView.Adapter<xj_Adapter.ViewHolder> {
    private Context context;
    private List<xj_list_bean.xj_list> mDataList = new ArrayList<>();

    public xj_Adapter(Context context) {
        this.context = context;
    }

    public List<xj_list_bean.xj_list> getDataList() {
        return mDataList;
    }

    public void addAll(Collection<xj_list_bean.xj_list> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        xj_list_bean.xj_list item = mDataList.get(position);
        holder.item_title.setText(item.title);
        holder.item_content.setText(item.zcsx_three_name != null ? item.zcsx_one_name + "-" + item.zcsx_two_name + "-" + item.zcsx_three_name : "");
        holder.item_time.setText(item.add_time);
        holder.item_state.setText(item.status_name);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_title, item_content, item_time, item_state;

        ViewHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_content = itemView.findViewById(R.id.item_content);
            item_time = itemView.findViewById(R.id.item_time);
            item_state = itemView.findViewById(R.id.item_state);
        }
    }
}
