/*
 * Binds LatelyBeanParent entries to rows showing a title, a remark, a relative time and a coloured
 * badge built from the title, and hands taps and long presses to an optional listener. Empty
 * titles and remarks are set as empty text, so a recycled row does not keep the text of an earlier
 * entry. The badge text is the title's first word cut to four characters, and its colour comes
 * from a Random seeded with that word's first character, so titles that start with the same
 * character get the same colour.
 */
package com.tormeVel.easymeasure.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.interf.LatelyBeanParent;
import com.tormeVel.easymeasure.utils.DateHelper;
import com.tormeVel.easymeasure.utils.TimeCheckUtils;

import java.util.List;
import java.util.Random;

public class LatelyFragment_Record_Adapter extends RecyclerView.Adapter<LatelyFragment_Record_Adapter.ViewHolder>{
    private List<LatelyBeanParent> list;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    public LatelyFragment_Record_Adapter(Context context, List<LatelyBeanParent> list){
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public LatelyFragment_Record_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_latelyfragment_adapter,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        return viewHolder;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (TextUtils.isEmpty(list.get(position).getTitle1())) {
            holder.txt_title.setText("");
        } else{
            holder.txt_title.setText(list.get(position).getTitle1());
        }
        if (TextUtils.isEmpty(list.get(position).getTitle2())){
            holder.txt_remark.setText("");
        }else{
            holder.txt_remark.setText(list.get(position).getTitle2());
        }
        // The entry's time goes through DateHelper.formatWithDateTime and then
        // TimeCheckUtils.getJudgetoDay with the context, and the string that comes back is what
        // the row shows; a new TimeCheckUtils is made on every bind.
        String timeToDay = DateHelper.formatWithDateTime(list.get(position).getTime());//自定义的时间类的时间戳
        TimeCheckUtils tc= new TimeCheckUtils();
        String tcTime=tc.getJudgetoDay(context,timeToDay);
        holder.txt_time.setText(tcTime);

        String name = "";
        // The badge is coloured only for a title that is non-empty after trimming; for an empty or
        // blank title, name stays "" and the background keeps whatever colour it already had.
        if (!TextUtils.isEmpty(list.get(position).getTitle1()) && !list.get(position).getTitle1().trim().isEmpty()){
            // Only the first word is used; for example "Room 1" (or " Room 1") gives "Room".
            name = list.get(position).getTitle1().trim().split(" ")[0];
            // Seeding with the first character makes the colour repeat: "Kitchen" seeds with 'K'
            // (75) and gets the same colour on every bind.
            Random mRandom=new Random(name.charAt(0));
            // The cast needs the badge background to be a GradientDrawable; any other drawable
            // throws here. mutate() gives this badge a colour of its own, as the drawables of one
            // resource share their state.
            GradientDrawable drawable=(GradientDrawable)holder.txt_tubiao.getBackground().mutate();
            drawable.setColor(mRandom.nextInt(0xffffff)|0xff000000);//nextInt()方法可以生成一个0x000000-0xffffff之间的int类型随机数，再与0xff000000相或，就变成了不透明随机颜色
        }
        // Names longer than four characters are cut for the badge, so "Kitchen" shows as "Kitc";
        // shorter names are kept whole.
        name = name.length() > 4 ? name.substring(0,4) : name;
        holder.txt_tubiao.setText(name);
        // Handlers exist only for rows bound after a listener is set, and each reports
        // getLayoutPosition at tap time.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
            });
            holder.itemView.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no normal click follows.
                int layoutPosition =holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView txt_title,txt_remark,txt_tubiao,txt_time;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            txt_title=view.findViewById(R.id.txt_title);
            txt_remark=view.findViewById(R.id.txt_remark);
            txt_tubiao=view.findViewById(R.id.txt_tubiao);
            txt_time=view.findViewById(R.id.txt_time);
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
