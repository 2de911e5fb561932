/*
 * Shows MeasurehistoryBean records as rows of item_measure_recycleview with record, time and unit
 * texts, and forwards taps and long presses to a listener by layout position. The listener field
 * and its setter use the interface declared in LatelyFragment_Record_Adapter, not the one nested
 * here, so callers must implement that one. The bean list is kept as passed and read on every
 * bind.
 */
package com.tormeVel.easymeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.MeasurehistoryBean;

import java.util.List;

public class MeasureHistoryAdapter extends RecyclerView.Adapter<MeasureHistoryAdapter.ViewHolder>{
    private List<MeasurehistoryBean > list;
    private LatelyFragment_Record_Adapter.OnItemClickLitener mOnItemClickLitener;
    private Context context;
    public MeasureHistoryAdapter(Context context, List<MeasurehistoryBean> list){
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public MeasureHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_measure_recycleview,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }
    public void setOnItemClickLitener(LatelyFragment_Record_Adapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull final MeasureHistoryAdapter.ViewHolder holder, int position) {
        // Record, time and unit are shown as stored, with no empty checks or trimming, unlike the
        // time cut made in GridViewAdapter.
        holder.txt_record.setText(list.get(position).getRecord());
        holder.txt_time.setText(list.get(position).getTime());
        holder.txt_unit.setText(list.get(position).getUnit());
        // No handlers are attached while the listener is null, so it has to be set before rows are
        // bound.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                // false leaves the long press unconsumed, so the click handler can also fire;
                // LatelyFragment_Record_Adapter returns true here instead.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the three TextViews, found once for each inflated row, so binding does no view
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView txt_record,txt_unit,txt_time;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            txt_record=view.findViewById(R.id.txt_record);
            txt_unit=view.findViewById(R.id.txt_unit);
            txt_time=view.findViewById(R.id.txt_time);
       }
    }
    public interface OnItemClickLitener {
        /**
         * recycler view item click callback
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);

        /**
         * recycler view item long click callback
         *
         * @param view
         * @param position
         */
        void onItemLongClick(View view, int position);
    }
}
