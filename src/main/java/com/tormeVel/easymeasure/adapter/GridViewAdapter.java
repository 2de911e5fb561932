/*
 * Binds MeasurehistoryBean records to item_measure_history cells, showing each record, its unit
 * and a shortened time, and reports taps and long presses to an optional listener by layout
 * position. The bean list is kept as passed and read on every bind. getItemId returns the
 * position, so ids follow places in the list rather than particular records.
 */
package com.tormeVel.easymeasure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.MeasurehistoryBean;

import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private List<MeasurehistoryBean> list;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    public GridViewAdapter(Context context, List<MeasurehistoryBean> list){
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public GridViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_measure_history,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull GridViewAdapter.ViewHolder holder, int position) {
        MeasurehistoryBean tempBean=list.get(position);
        holder.txtData.setText(tempBean.getRecord());
        holder.txtUnit.setText(tempBean.getUnit());
        // Only a non-empty time is cut: substring(5) drops its first five characters, so
        // "abcdefgh" shows as "fgh", and a non-empty time of fewer than five characters throws.
        if (TextUtils.isEmpty(tempBean.getTime())){
            holder.txtTime.setText(tempBean.getTime());
        }else {
            holder.txtTime.setText(tempBean.getTime().substring(5));
        }
        // Handlers are attached only if the listener was set before this bind; each reports
        // getLayoutPosition at the moment of the tap.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                // false leaves the long press unconsumed, so a click can follow it.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * RecyclerView uses these ids only when stable ids are enabled on the adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtData,txtUnit,txtTime;
        ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            txtData=view.findViewById(R.id.txt_data);
            txtTime=view.findViewById(R.id.txt_time);
            txtUnit=view.findViewById(R.id.txt_unit);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
