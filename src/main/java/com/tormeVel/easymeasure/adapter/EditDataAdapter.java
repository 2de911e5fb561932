/*
 * Shows a list of strings as rows of the item_edit_recycleview_data layout, one TextView per row,
 * and passes taps and long presses to a listener as the row's current layout position. The list is
 * kept as passed, not copied, and is read on every bind and count, so a caller that changes it
 * must notify the adapter. The listener must be set before rows are bound, because a row bound
 * while it is null gets no click handlers until it is bound again.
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

import java.util.List;

public class EditDataAdapter extends RecyclerView.Adapter<EditDataAdapter.ViewHolder>{
    private List<String> list;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    public EditDataAdapter(Context context, List<String> list){
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public EditDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_edit_recycleview_data,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull EditDataAdapter.ViewHolder holder, int position) {
        String s=list.get(position);
        holder.txtTitle.setText(s);
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                // getLayoutPosition is read when the tap happens, not when the row was bound, so a
                // row that has moved since binding reports where it sits now.
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                // Returning false leaves the long press unconsumed, so the click listener can run
                // as well when the finger lifts.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle=itemView.findViewById(R.id.txt_item_title);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
