/*
 * Shows a plain Dialog, not a DialogFragment, where the user picks a file format (jpg, txt, csv)
 * and a time option (none, current, record). Each group works like a radio group that swaps check
 * images. Pressing saveAndShare passes the two chosen strings to OnShareResultListener and closes
 * the dialog. The choices live in instance fields, so they last across repeated showShareDialog
 * calls on the same object.
 */
package com.tormeVel.easymeasure.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeVel.easymeasure.R;

public class SaveAndShareDialog {
    private OnShareResultListener onShareResultListener;
    private Dialog shareDialog;
    /**
     * These strings are the values onConfirmed receives, so listeners compare against them. They
     * are static and not final, so assigning to them changes what every instance reports.
     */
    public static String CSV = "csv";
    public static String JPG = "jpg";
    public static String TXT = "txt";
    public static String NOTIME = "noTime";
    public static String RECORDTIME = "recordTime";
    public static String CURRENTTIME = "currentTime";
    /**
     * Defaults used when the user confirms without touching a row: jpg with no time. They are not
     * reset when the dialog is shown again.
     */
    private String share_form = JPG;
    private String share_time = NOTIME;

    public void showShareDialog(Context context) {
        // A fresh Dialog is built on every call, replacing the earlier reference, so all the
        // lookups and listeners below run again for each show.
        shareDialog = new Dialog(context);
        // Has to come before setContentView, because Android rejects window feature requests after
        // the content is added.
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.save_share_dialog);

        // 获取save_share_dialog.xml文件中定义的view
        TextView saveAndShare = (TextView) shareDialog.findViewById(R.id.saveAndShare);
        LinearLayout linearJpg = (LinearLayout) shareDialog.findViewById(R.id.layout_jpg);
        LinearLayout linearTxt = (LinearLayout) shareDialog.findViewById(R.id.layout_txt);
        LinearLayout linearCsv = (LinearLayout) shareDialog.findViewById(R.id.layout_csv);
        LinearLayout linearNoTime = (LinearLayout) shareDialog.findViewById(R.id.layout_noTime);
        LinearLayout linearNowTime = (LinearLayout) shareDialog.findViewById(R.id.layout_nowTime);
        LinearLayout linearRecordTime = (LinearLayout) shareDialog.findViewById(R.id.layout_recordTime);
        ImageView img_jpg = (ImageView) shareDialog.findViewById(R.id.img_jpg);
        ImageView img_txt = (ImageView) shareDialog.findViewById(R.id.img_txt);
        ImageView img_csv = (ImageView) shareDialog.findViewById(R.id.img_csv);
        ImageView img_noTime = (ImageView) shareDialog.findViewById(R.id.img_noTime);
        ImageView img_nowTime = (ImageView) shareDialog.findViewById(R.id.img_nowTime);
        ImageView img_recordTime = (ImageView) shareDialog.findViewById(R.id.img_recordTime);

        // Each row marks its own image in_check and the other two out_check, then records its
        // value. A new format needs a row, an image and updates to all three handlers to keep the
        // images in step with share_form.
        linearJpg.setOnClickListener((view) -> {
            img_jpg.setImageResource(R.drawable.in_check);
            img_txt.setImageResource(R.drawable.out_check);
            img_csv.setImageResource(R.drawable.out_check);
            share_form = JPG;
        });
        linearTxt.setOnClickListener((view) -> {
            img_jpg.setImageResource(R.drawable.out_check);
            img_txt.setImageResource(R.drawable.in_check);
            img_csv.setImageResource(R.drawable.out_check);
            share_form = TXT;
        });
        linearCsv.setOnClickListener((view) -> {
            img_jpg.setImageResource(R.drawable.out_check);
            img_txt.setImageResource(R.drawable.out_check);
            img_csv.setImageResource(R.drawable.in_check);
            share_form = CSV;
        });
        // The time rows use their own images and field, so picking a time never changes the format
        // choice.
        linearNoTime.setOnClickListener((view) -> {
            img_noTime.setImageResource(R.drawable.in_check);
            img_nowTime.setImageResource(R.drawable.out_check);
            img_recordTime.setImageResource(R.drawable.out_check);
            share_time = NOTIME;
        });
        linearNowTime.setOnClickListener((view) -> {
            img_noTime.setImageResource(R.drawable.out_check);
            img_nowTime.setImageResource(R.drawable.in_check);
            img_recordTime.setImageResource(R.drawable.out_check);
            share_time = CURRENTTIME;
        });
        linearRecordTime.setOnClickListener((view) -> {
            img_noTime.setImageResource(R.drawable.out_check);
            img_nowTime.setImageResource(R.drawable.out_check);
            img_recordTime.setImageResource(R.drawable.in_check);
            share_time = RECORDTIME;
        });

        // The listener is called before dismissal. With no listener registered, the button just
        // closes the dialog.
        saveAndShare.setOnClickListener((v) -> {
            if (onShareResultListener != null){
                onShareResultListener.onConfirmed(share_form, share_time);
            }

            shareDialog.dismiss();
        });

        shareDialog.setCanceledOnTouchOutside(true);
        Window w = shareDialog.getWindow();
        if (w != null){
            WindowManager.LayoutParams lp = w.getAttributes();

            WindowManager wm = w.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            lp.x = 0;
            lp.y = 40;
            // On a 1080x2340 display this gives 1036 (from 1036.8) wide and 1076 (from 1076.4)
            // high, 40 px down from the anchor.
            lp.width = (int) (size.x * 0.96);
            lp.height = (int) (size.y * 0.46);
            shareDialog.onWindowAttributesChanged(lp);
        }

        shareDialog.setOnDismissListener(v -> {
            shareDialog.dismiss();
        });
        shareDialog.show();
    }

    //分享结果监听接口
    public interface OnShareResultListener {
        void onConfirmed(String share_form, String share_time);
        void onCanceled();
    }

    /**
     * The setter below returns this for chaining.
     */
    public OnShareResultListener getOnShareResultListener() {
        return onShareResultListener;
    }

    public SaveAndShareDialog setOnShareResultListener(OnShareResultListener onShareResultListener) {
        this.onShareResultListener = onShareResultListener;
        return this;
    }
}
