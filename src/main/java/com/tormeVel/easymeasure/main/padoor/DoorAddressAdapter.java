/*
 * Lists address strings in a RecyclerView, one text row each, and passes taps and long taps to a
 * listener with the row's layout position at click time. Click handlers are attached while a row
 * is bound, so the listener must be set before rows bind. Otherwise rows bound earlier stay
 * without handlers until they are bound again. The row count is always the current size of the
 * shared list.
 */
package com.tormeVel.easymeasure.main.padoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;

import java.util.List;

/**
 * Address fragments shown as chips; the list is held by reference, so the caller notifies the
 * adapter after changing it.
 */
public class DoorAddressAdapter extends RecyclerView.Adapter<DoorAddressAdapter.ViewHolder> {
    private List<String> list;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;

    public DoorAddressAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_door_address, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtAddress.setText(list.get(position));
        // With no listener set, the row gets no handlers at all.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                // Read at click time so it stays right after the list changes.
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            // Returning false leaves the long press unconsumed, so on release the platform also
            // runs the tap handler and onItemClick follows onItemLongClick.
            holder.itemView.setOnLongClickListener(v -> {
                // getLayoutPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and that value reaches the listener unchanged.
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // item_door_address must contain txt_address_item, or txtAddress is null and binding
            // the row throws.
            txtAddress = itemView.findViewById(R.id.txt_address_item);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
