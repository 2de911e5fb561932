/*
 * Shows a list of NewRecordBean entries in a RecyclerView, one item_record_info row per entry,
 * with the entry's title, record value and unit in three text views. onCreateViewHolder inflates a
 * row and caches its views in a ViewHolder. onBindViewHolder fills those views from the entry at
 * that position. If a listener has been set, binding also attaches click and long-click handlers
 * that report the row's current layout position.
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
import com.tormeVel.easymeasure.bean.NewRecordBean;

import java.util.List;

public class RecordDetailsAdapter extends RecyclerView.Adapter<RecordDetailsAdapter.ViewHolder> {

    private Context context;
    private List<NewRecordBean> list;

    public RecordDetailsAdapter(Context context, List<NewRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the three text views once per row, so later bindings reuse them instead of
     * searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txt_name;

        TextView txt_data;

        TextView txt_unit;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txt_name = this.view.findViewById(R.id.txt_name);
            txt_data = this.view.findViewById(R.id.txt_data);
            txt_unit = this.view.findViewById(R.id.txt_unit);
        }
    }

    /**
     * Stays null until setOnItemClickLitener is called. It is read only at bind time, so rows
     * bound before it is set get no handlers until they are bound again.
     */
    private RecordDetailsAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(RecordDetailsAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txt_name.setText(list.get(position).getTitle());
        holder.txt_data.setText(list.get(position).getRecord());
        holder.txt_unit.setText(list.get(position).getUnit());
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens rather than taken from the bind
                // argument, so the callback gets the row's current place even after items have
                // moved.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(view -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                // Returning false leaves the long press marked as not handled.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size at each call, so changes the caller makes to the
        // shared list show up once the adapter is notified.
        return list.size();
    }
}
