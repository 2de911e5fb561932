/*
 * Shows a menu of strings, each with an icon chosen by matching the string against a table of
 * localized labels, and reports taps and long presses to an optional listener by layout position.
 * The table is static, so every instance shares it, and it is filled in onCreateViewHolder from
 * the context's string resources; binding always follows creation, so the table is filled by the
 * time it is read. Only the four labels in the table get an icon and text.
 */
package com.tormeVel.easymeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_info_Adapter extends RecyclerView.Adapter<My_info_Adapter.ViewHolder>{

    private List<String> list;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Keys are label strings in the context's current language, mapped to drawable ids; a list
     * string must equal a label exactly to be found.
     */
    private static final Map<String, Integer> IMAGE_MAP = new HashMap<>();

    private Context context;
    public My_info_Adapter(Context context, List<String> list){
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public My_info_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_info,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        // These puts run for every new holder, but because the same keys repeat, the map stays at
        // four entries for one language.
        IMAGE_MAP.put(context.getString(R.string.about),R.drawable.guanyu);
        IMAGE_MAP.put(context.getString(R.string.feedBack),R.drawable.yijianfankui);
        IMAGE_MAP.put(context.getString(R.string.firmware_update),R.drawable.gjgx);
        IMAGE_MAP.put(context.getString(R.string.help),R.drawable.help);
        return viewHolder;
    }
    public void setOnItemClickLitener(My_info_Adapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
       // A null result means the string is not a known label, and both views are left as they
       // were.
       Integer image=IMAGE_MAP.get(list.get(position));
       if (image!=null){
           holder.img_tubiao.setImageDrawable(context.getResources().getDrawable(image));
           holder.txt_wenzi.setText(list.get(position));
       }
        // Handlers are attached only when a listener was set before this bind, and they report the
        // layout position at tap time.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        ImageView img_tubiao;
        TextView txt_wenzi;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
           view=itemView;
           txt_wenzi=view.findViewById(R.id.txt_wenzi);
           img_tubiao=view.findViewById(R.id.img_tubiao);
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
