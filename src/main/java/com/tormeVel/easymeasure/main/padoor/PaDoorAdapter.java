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
 * 测量数据适配器
 */
public class PaDoorAdapter extends RecyclerView.Adapter<PaDoorAdapter.ViewHolder> {


    private List<DataInfoDto> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public PaDoorAdapter(Context context, List<DataInfoDto> list) {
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
        // Inflating with the parent but without attaching lets the row take its layout params from
        // the RecyclerView, which itself adds the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_padoor, parent, false);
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
        // Keyed by bind position, so a recycled holder stays under every position it was bound to.
        // A later bind only overwrites its own key, and entries are never removed, so an older key
        // can point at a holder now showing another row.
        holderHashMap.put(position, new WeakReference<>(holder));
        if (!TextUtils.isEmpty(list.get(position).getPicName())) {
            String path = Picture_util.getSavedPicturePath(context);
            String filePath = Utilities.combinePath(path, list.get(position).getPicName());
            // A fresh Picture_util is created for each bind and the file is read on the calling
            // thread. If it yields null, the placeholder replaces what the recycled holder showed
            // before.
            Bitmap bitmap = new Picture_util().getPicture(context, filePath);
            if (bitmap != null) {
                holder.img_pic.setImageBitmap(bitmap);
            } else {
                holder.img_pic.setImageResource(R.drawable.picture_priview);
            }
        } else {//无图片
            // Rows without a picture name get the placeholder, which also clears a picture left
            // over from an earlier bind of this holder.
            holder.img_pic.setImageResource(R.drawable.picture_priview);
        }

        // These five fields are set on every bind, so an empty or null value replaces the previous
        // row's text rather than keeping it.
        holder.ed_pos.setText(list.get(position).getMeasurePosition());
        holder.ed_len.setText(list.get(position).getLength());
        holder.ed_wid.setText(list.get(position).getWidth());
        holder.ed_high.setText(list.get(position).getHigh());
        holder.ed_remark.setText(list.get(position).getRemark());


        // Listeners are attached only when one is registered at bind time. Rows bound earlier keep
        // whatever listeners they had, or none.
        if (mOnItemClickListener != null) {
            holder.img_pic.setOnClickListener(v -> {
                // The layout position is read at click time, not captured from the bind, so it
                // follows moves made after the row was bound.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onPictureClick(holder, pos);
            });
            holder.ed_pos.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onAddressClick(holder, pos);
            });
            holder.ed_remark.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onRemarkClick(holder, pos);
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
                mOnItemClickListener.onItemLongClick(holder, pos);
                // Returning false leaves the long press unconsumed, so other handling of the same
                // gesture can still run.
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
        // The list is used as given, with no copy. Changes to it need a notify call on this
        // adapter before the view reflects them.
        return list.size();
    }

    /**
     * Inner class that shares the surrounding adapter's context. The three constants are the only
     * indexes setFocus responds to.
     */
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
         * 设置删除选中时item的背景
         */
        public void setDeleteFocus(ViewHolder viewHolder) {
            viewHolder.itemView.setBackgroundResource(R.drawable.newrecord_allselect_bg);
        }

        /**
         * 清除设置的背景色
         */
        public void clearDeleteFocus() {
            // Removes every background on the row, including any one the layout set.
            itemView.setBackground(null);
        }

        /**
         * 设置选中框
         */
        public void setFocus(int focusIndex) {
            // Exactly one of length, width and height gets the highlight, and the other two are
            // cleared. Any other index leaves all three backgrounds unchanged.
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
     * Every callback gets the row's holder and its layout position at click time.
     */
    public interface OnItemClickListener {
        void onPictureClick(ViewHolder view, int position);

        void onAddressClick(ViewHolder view, int position);

        void onRemarkClick(ViewHolder view, int position);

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

        void onItemLongClick(ViewHolder view, int position);
    }
}
