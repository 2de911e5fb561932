/*
 * Turns a caller-supplied list of IndustryInfo into RecyclerView rows that each show a name. It
 * inflates item_industry_name once per holder and refills the text on each bind. Clicks and long
 * clicks go to the single OnItemClickLitener, which receives the row's current layout position.
 */
package com.tormeVel.easymeasure.main.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.my.dto.IndustryInfo;

import java.util.List;

/**
 * Lists the industries from the server by name, one row each, for the profile's industry dialog.
 */
public class IndustryInfoAdapter extends RecyclerView.Adapter<IndustryInfoAdapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for rows.
     */
    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list need a notify call to redraw;
     * a null list makes getItemCount throw.
     */
    private List<IndustryInfo> list;
    private OnItemClickLitener mOnItemClickLitener;

    public IndustryInfoAdapter(Context context, List<IndustryInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while passing parent still
        // applies the row layout's params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_industry_name, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txtName.setText(list.get(position).getName());
        // Listeners attach only if one was set before binding.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the bound position can be stale after
                // items move; it is -1 (NO_POSITION) if the holder is not laid out.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                // Returning false leaves the long press unconsumed, so Android also runs the click
                // listener, and with it onItemClick, when the finger lifts.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused across rebinds.
            txtName = itemView.findViewById(R.id.txt_industry_name);
        }
    }
}
