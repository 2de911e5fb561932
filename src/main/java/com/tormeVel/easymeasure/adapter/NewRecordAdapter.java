/*
 * Binds NewRecordBean entries to item_newrecord cells whose look depends on whether the title is
 * set, whether the record equals the R.string.kong text or is empty, and the two select flags.
 * Each of these choices covers all of its cases, so rebinding a recycled cell resets its
 * visibilities, title colour and background. Taps and long presses go to an optional listener by
 * layout position, and getItemId returns the position.
 */
package com.tormeVel.easymeasure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.NewRecordBean;

import java.util.List;

public class NewRecordAdapter extends RecyclerView.Adapter<NewRecordAdapter.ViewHolder>{

    private List<NewRecordBean> list;

    private OnItemClickLitener mOnItemClickLitener;

    private Context context;
    public NewRecordAdapter(Context context, List<NewRecordBean> list){
        this.list=list;
        this.context=context;
    }

    @NonNull
    @Override
    public NewRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_newrecord,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);

        return viewHolder;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull NewRecordAdapter.ViewHolder holder, int position) {
        NewRecordBean bean=list.get(position);
        // getRecord() is called with equals before any empty check, both here and below, so each
        // bean's record must be non-null.
        if (TextUtils.isEmpty(bean.getTitle())==true&&bean.getRecord().equals(context.getString(R.string.kong))) {
            //添加绘图
            holder.imgTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(bean.getTitle())==true&&bean.getRecord().equals(context.getString(R.string.kong))==false){
            //记录名称为空
            holder.imgTitle.setVisibility(View.GONE);
            // In this branch the title is empty and the record differs from kong, so the title
            // slot shows the R.string.editTitle text in grey.
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(R.string.editTitle);
            holder.txtTitle.setTextColor(Color.GRAY);
        }
        // A non-empty title overrides both branches above and shows in black; the colour is set
        // every time because the grey branch may have changed it on a recycled view.
        if (TextUtils.isEmpty(bean.getTitle())==false){
            //记录名称不为空
            holder.imgTitle.setVisibility(View.GONE);
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(bean.getTitle());
            holder.txtTitle.setTextColor(Color.BLACK);
        }
        // Either the kong text or an empty record shows the plain txtRecord view; any other record
        // shows its value with the unit inside layout_record.
        if (bean.getRecord().equals(context.getString(R.string.kong))||TextUtils.isEmpty(bean.getRecord())==true){
            holder.txtRecord.setVisibility(View.VISIBLE);
            holder.layout_record.setVisibility(View.GONE);
        }else{
            holder.txtRecord.setVisibility(View.GONE);
            holder.layout_record.setVisibility(View.VISIBLE);
            holder.txtinRecord.setText(bean.getRecord());
            holder.txtUnit.setText(bean.getUnit());
        }

        // isSelect is checked first, so a bean with both flags set gets newrecord_background_1;
        // the last branch is reached only when both flags are false, which is the only case left.
        if (bean.isSelect()==true){
            holder.layout_item.setBackgroundResource(R.drawable.newrecord_background_1);
        }else if (bean.isAllSelect()==true){
            holder.layout_item.setBackgroundResource(R.drawable.newrecord_allselect_bg);
        }else if (bean.isAllSelect()==false&&bean.isSelect()==false){
            holder.layout_item.setBackgroundResource(R.drawable.newrecord_background);
        }

        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                // false leaves the long press unconsumed, so the click handler may also run.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids follow positions, not beans, so the id of a bean changes when items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtTitle,txtRecord,txtinRecord,txtUnit;
        ImageView imgTitle;
        LinearLayout layout_item,layout_record;
        ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            txtTitle=view.findViewById(R.id.txt_title);
            txtRecord=view.findViewById(R.id.txt_record);
            imgTitle=view.findViewById(R.id.img_title);
            layout_item=view.findViewById(R.id.layout_item);
            txtinRecord=view.findViewById(R.id.txt_inRecord);
            layout_record=view.findViewById(R.id.layout_record);
            txtUnit=view.findViewById(R.id.txt_company);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
