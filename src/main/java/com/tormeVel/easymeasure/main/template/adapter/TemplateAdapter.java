/*
 * Shows templates in a RecyclerView and narrows them by title. Two lists are kept: list, the
 * caller's full list, and showList, which rows and click positions index. Both start as the same
 * object. Each filter pass sets showList either back to list (for empty text) or to a new list of
 * matches. It then passes showList to the filter listener and redraws every row. A row's picture
 * is read from the saved-pictures folder by file name, and a placeholder shows when there is no
 * name or the file cannot be decoded.
 */
package com.tormeVel.easymeasure.main.template.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Template grid: picture, title, author and, in delete mode, the mark of a ticked template.
 * getFilter() keeps the templates whose title holds the typed text; the shown list then goes to
 * the filter listener, so click positions index it.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * The caller's full list, held by reference; with no search text it is the list shown, so
     * the caller's changes to it show after notifyDataSetChanged.
     */
    private List<TemplateSaveBean> list;
    /**
     * After a non-empty search this is a separate list, so changes to list stay hidden until the
     * filter runs again.
     */
    private List<TemplateSaveBean> showList;
    private OnItemClickLitener mOnItemClickLitener;
    private FilterListener filterListener;

    public TemplateAdapter(Context context, List<TemplateSaveBean> list) {
        this.context = context;
        this.list = list;
        // Same object as list, so before any search the grid follows the caller's list directly.
        this.showList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_template, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes showList, which is why publishResults swaps it before calling
        // notifyDataSetChanged.
        TemplateSaveBean bean = showList.get(position);
        holder.txtTitle.setText(bean.getTemplateTitle());
        holder.txtAuthor.setText(bean.getAuthorName());
        Bitmap bitmap = null;
        // An empty picture name skips the file read and goes straight to the placeholder.
        if (!TextUtils.isEmpty(bean.getTemplatePicture())) {
            String path = Picture_util.getSavedPicturePath(context);
            // Each bind reads and decodes the whole file again; the result is null when the file
            // is missing or not a picture.
            bitmap = new Picture_util().getPicture(context, Utilities.combinePath(path, bean.getTemplatePicture()));
        }
        if (bitmap != null) {
            holder.imgPicture.setImageBitmap(bitmap);
        } else {
            holder.imgPicture.setImageResource(R.drawable.picture_priview);
        }
        // Both branches set visibility, so a recycled row never keeps a mark from its previous
        // template.
        holder.imgDelete.setVisibility(bean.isAllSelect() ? View.VISIBLE : View.GONE);

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            // Returning false below lets the tap handler fire too when the long press is released.
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty text returns list itself, not a copy, so clearing the search
                // re-links the grid to the caller's list.
                if (TextUtils.isEmpty(constraint)) {
                    results.values = list;
                } else {
                    // Case-insensitive substring match using the default locale. For example
                    // "door" matches "Front Door" but not a template with a null title.
                    String text = constraint.toString().toLowerCase();
                    List<TemplateSaveBean> found = new ArrayList<>();
                    // performFiltering runs on the Filter's worker thread, so it walks a snapshot
                    // copy rather than list itself.
                    for (TemplateSaveBean bean : new ArrayList<>(list)) {
                        if (bean.getTemplateTitle() != null && bean.getTemplateTitle().toLowerCase().contains(text))
                            found.add(bean);
                    }
                    results.values = found;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, and the swap happens before the listener
                // call and the redraw.
                showList = (List<TemplateSaveBean>) results.values;
                // The listener receives the same object as showList, so it can map clicked
                // positions to templates.
                if (filterListener != null)
                    filterListener.getFilterData(showList);
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtAuthor;
        ImageView imgPicture;
        ImageView imgDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_template_title);
            txtAuthor = itemView.findViewById(R.id.txt_template_author);
            imgPicture = itemView.findViewById(R.id.img_template_picture);
            imgDelete = itemView.findViewById(R.id.img_template_delete);
        }
    }

    /**
     * Receives the list now shown after each filter pass.
     */
    public interface FilterListener {
        void getFilterData(List<TemplateSaveBean> list);
    }

    /**
     * Callbacks get the row view and its layout position in the shown list.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
