/*
 * Lists RemarkBean entries as item_save_recycleview_remark rows, showing each remark's text and a
 * marker view only for entries flagged as selected. onBindViewHolder fills the text and shows or
 * hides the marker. When a listener was set before binding, it also attaches click and long-click
 * handlers that report the row's layout position at the moment of the event. The marker changes
 * only when the row is bound again after the bean's flag changes.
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
import com.tormeVel.easymeasure.bean.RemarkBean;

import java.util.List;

public class SaveRemarkAdapter extends RecyclerView.Adapter<SaveRemarkAdapter.ViewHolder> {

    private Context context;
    private List<RemarkBean> list;

    public SaveRemarkAdapter(Context context,List<RemarkBean> list){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_save_recycleview_remark, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null until set. Because handlers are attached during binding, setting it after rows are
     * already bound has no effect on those rows until they rebind.
     */
    private SaveRemarkAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(SaveRemarkAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        String title = list.get(position).getRemark();
        holder.txtTitle.setText(title);
        // Visibility is set in both branches since a recycled holder may still show the marker
        // from the entry it last displayed.
        if (list.get(position).isSelect()) {
            holder.txt_item.setVisibility(View.VISIBLE);
            holder.txt_item.setSelected(true);
        } else {
            holder.txt_item.setVisibility(View.GONE);
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is looked up when the click happens, not captured at bind time, so
                // it reflects any shift in the list since binding.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(view -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                // Returning false leaves the long press unconsumed.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txt_item;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_item_title);
            txt_item = itemView.findViewById(R.id.item_0);
        }
    }
}
