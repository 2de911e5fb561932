/*
 * Lists NameBean entries as item_save_recycleview_name rows, each showing its name, plus a marker
 * view that is visible only when the entry's select flag is true. Binding sets the title and
 * toggles the marker. When a listener has been set beforehand, binding also attaches click and
 * long-click handlers that pass on the row's layout position. Selection lives in the beans, so a
 * caller that flips isSelect must rebind the row for the marker to change.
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
import com.tormeVel.easymeasure.bean.NameBean;

import java.util.List;

public class SaveNameAdapter extends RecyclerView.Adapter<SaveNameAdapter.ViewHolder> {

    private Context context;
    private List<NameBean> list;

    public SaveNameAdapter(Context context,List<NameBean> list){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_save_recycleview_name, parent, false);
        return new ViewHolder(view);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        String title = list.get(position).getName();
        holder.txtTitle.setText(title);
        // Both branches set visibility because holders are recycled: a row reused from a selected
        // entry would otherwise keep showing the marker for an unselected one.
        if (list.get(position).isSelect()) {
            holder.txt_item.setVisibility(View.VISIBLE);
            holder.txt_item.setSelected(true);
        } else {
            holder.txt_item.setVisibility(View.GONE);
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                // Read at click time, so the position stays correct after inserts or removals
                // shift the row without rebinding it.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(view -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                // false means the long press is not reported as consumed.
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
