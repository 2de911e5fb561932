package com.tormeVel.easymeasure.main.padoor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测量数据详情适配器
 */
public class PaDoorDetailsAdapter extends RecyclerView.Adapter<PaDoorDetailsAdapter.ViewHolder> {


    private List<DataInfoDto> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public PaDoorDetailsAdapter(Context context, List<DataInfoDto> list) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * 按位置保存ViewHolder的弱引用
     */
    public Map<Integer, WeakReference<ViewHolder>> holderHashMap = new HashMap<>();

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The detail rows use their own layout, which must contain the same view ids that the
        // holder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.item_padoor_details, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getBindingAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Keyed by bind position. A recycled holder stays under each position it was ever bound
        // to, and entries are never removed.
        holderHashMap.put(position, new WeakReference<>(holder));
        if (!TextUtils.isEmpty(list.get(position).getPicName())) {
            String path = Picture_util.getSavedPicturePath(context);
            String filePath = Utilities.combinePath(path, list.get(position).getPicName());
            // A picture that cannot be read shows the placeholder, not what a recycled holder
            // last displayed.
            Bitmap bitmap = new Picture_util().getPicture(context, filePath);
            if (bitmap != null) {
                holder.img_pic.setImageBitmap(bitmap);
            } else {
                holder.img_pic.setImageResource(R.drawable.picture_priview);
            }
        } else {//无图片
            // Rows with no picture name get the placeholder, which replaces any earlier picture in
            // this holder.
            holder.img_pic.setImageResource(R.drawable.picture_priview);
        }
        // Every field is set, so empty values clear the text a recycled holder showed before.
        holder.ed_pos.setText(list.get(position).getMeasurePosition());
        holder.ed_len.setText(list.get(position).getLength());
        holder.ed_wid.setText(list.get(position).getWidth());
        holder.ed_high.setText(list.get(position).getHigh());
        holder.ed_remark.setText(list.get(position).getRemark());

        // Listeners exist only if one was registered before this bind. Picture, address, remark
        // and long-click callbacks receive the row view, while the dimension callbacks receive the
        // holder so they can call setFocus.
        if (mOnItemClickListener != null) {
            holder.img_pic.setOnClickListener(v -> {
                // The position is read when the click happens, so it reflects moves made after
                // binding.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onPictureClick(holder.itemView, pos);
            });
            holder.ed_pos.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onAddressClick(holder.itemView, pos);
            });
            holder.ed_remark.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onRemarkClick(holder.itemView, pos);
            });
            holder.ed_len.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onLengthClick(holder, pos);
            });
            holder.ed_wid.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onWidthClick(holder, pos);
            });
            holder.ed_high.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onHighClick(holder, pos);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                // Not consuming the long press lets further handling of it proceed.
                return false;
            });
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // The list is shared, not copied, so callers must notify this adapter after changing it.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public static final int len_position = 1;
        public static final int wid_position = 2;
        public static final int high_position = 3;

        ImageView img_pic;
        TextView ed_pos;
        TextView ed_len;
        TextView ed_wid;
        TextView ed_high;
        TextView ed_remark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_pic = itemView.findViewById(R.id.img_pic);
            ed_pos = itemView.findViewById(R.id.measurePosition);
            ed_len = itemView.findViewById(R.id.ed_len);
            ed_wid = itemView.findViewById(R.id.ed_wid);
            ed_high = itemView.findViewById(R.id.high);
            ed_remark = itemView.findViewById(R.id.remark);
        }

        /**
         * 设置选中框
         */
        public void setFocus(int focusIndex) {
            // Highlights only the chosen dimension field and clears the other two. An unknown
            // index changes nothing.
            switch (focusIndex) {
                case len_position:
                    ed_len.setBackgroundResource(R.drawable.newrecord_background_1);
                    ed_wid.setBackground(null);
                    ed_high.setBackground(null);
                    break;
                case wid_position:
                    ed_len.setBackground(null);
                    ed_wid.setBackgroundResource(R.drawable.newrecord_background_1);
                    ed_high.setBackground(null);
                    break;
                case high_position:
                    ed_len.setBackground(null);
                    ed_wid.setBackground(null);
                    ed_high.setBackgroundResource(R.drawable.newrecord_background_1);
                    break;
            }

        }

        /**
         * 清除选中框
         */
        public void clearFocus() {
            ed_len.setBackground(null);
            ed_wid.setBackground(null);
            ed_high.setBackground(null);
        }
    }


    /**
     * Unlike the list adapter's listener, three of these callbacks take a plain View, so
     * implementations cannot swap between the two interfaces.
     */
    public interface OnItemClickListener {
        void onPictureClick(View view, int position);

        void onAddressClick(View view, int position);

        void onRemarkClick(View view, int position);

        /**
         * 长度点击回调
         */
        void onLengthClick(ViewHolder view, int position);

        /**
         * 宽度点击回调
         */
        void onWidthClick(ViewHolder view, int position);

        /**
         * 高度点击回调
         */
        void onHighClick(ViewHolder view, int position);

        void onItemLongClick(View view, int position);
    }
}
