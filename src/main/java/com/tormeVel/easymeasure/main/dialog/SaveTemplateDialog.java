/*
 * A DialogFragment that collects a template name and an author. A tappable row toggles an
 * anonymous mode. On OK, both fields must be non-empty. The dialog then closes and passes the name
 * to OnSaveTemplateResultListener, together with either the typed author or the nim string when
 * anonymous mode is on. The author is pre-filled from setAuthor. The window is sized as a fraction
 * of the display when the view is created.
 */
package com.tormeVel.easymeasure.main.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.ToastUtils;

public class SaveTemplateDialog extends DialogFragment {
    private OnSaveTemplateResultListener onSaveTemplateResultListener;
    private TextView txt_author;
    private EditText ed_name;
    private ImageView img_anonymous;
    private LinearLayout lay_anonymous;
    /**
     * Starts false for each new instance and flips on every tap of lay_anonymous. The image is
     * switched in the same handler, so icon and flag always agree.
     */
    private boolean choose_anonymous = false;
    private String name;
    private String author;
    private Button btn_ok;

    /**
     * Has to be called before showing, because the value is copied into the author field only in
     * onCreateView. After a confirm this field holds the text read back from the screen.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_savetemplate_dialog, container);
        ed_name = view.findViewById(R.id.ed_title);
        // Bound from the ed_record id as a TextView. Its text is read back on OK, so whatever the
        // layout lets the user type there becomes the author.
        txt_author = view.findViewById(R.id.ed_record);
        img_anonymous = view.findViewById(R.id.img_in);
        lay_anonymous = view.findViewById(R.id.lay_in);
        btn_ok = view.findViewById(R.id.btn_ok);
        txt_author.setText(author);
        lay_anonymous.setOnClickListener((v) -> {
            if (choose_anonymous){
                img_anonymous.setImageResource(R.drawable.out_niming);
                choose_anonymous = false;
            }else {
                img_anonymous.setImageResource(R.drawable.in_niming);
                choose_anonymous = true;
            }
        });

        btn_ok.setOnClickListener((v) -> {
            // Both the name and the author text must be non-empty, even when anonymous is chosen
            // and the author text will not be sent.
            if (TextUtils.isEmpty(ed_name.getText().toString()) || TextUtils.isEmpty(txt_author.getText().toString())){
                ToastUtils.showLong(getContext(), getString(R.string.inputTitle));
            }else {
                // Dismisses first, and always, even with no listener registered, so a valid tap
                // closes the dialog regardless.
                getDialog().dismiss();
                if (onSaveTemplateResultListener != null){
                    name = ed_name.getText().toString();
                    author = txt_author.getText().toString();
                    // When anonymous is on, the listener gets the nim string in place of the
                    // author, while the author field on this object still records the typed value.
                    if (choose_anonymous) {
                        onSaveTemplateResultListener.onConfirmed(name, getString(R.string.nim));
                    }else {
                        onSaveTemplateResultListener.onConfirmed(name, author);
                    }
                }
            }
        });

        //对话框窗口
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        //设置宽度为屏宽的98%，高度为屏高的56%
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            WindowManager wm = window.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            lp.x = 0;
            lp.y = 40;
            // On a 1080x2340 display this gives 1058 (from 1058.4) wide and 1310 (from 1310.4)
            // high, 40 px down from the anchor.
            lp.width = (int) (size.x * 0.98);
            lp.height = (int) (size.y * 0.56);
            window.setAttributes(lp);
        }

        getDialog().setOnDismissListener((dialog) -> {
            dismiss();
        });
        return view;
    }

    //保存模板监听接口
    public interface OnSaveTemplateResultListener{
        void onConfirmed(String name, String author);
        void onCanceled();
    }

    public OnSaveTemplateResultListener getOnSaveTemplateResultListener() {
        return onSaveTemplateResultListener;
    }

    /**
     * Returns this for chaining.
     */
    public SaveTemplateDialog setOnSaveTemplateResultListener(OnSaveTemplateResultListener onSaveTemplateResultListener) {
        this.onSaveTemplateResultListener = onSaveTemplateResultListener;
        return this;
    }
}
