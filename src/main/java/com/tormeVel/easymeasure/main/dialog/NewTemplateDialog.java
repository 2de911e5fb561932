/*
 * A DialogFragment that asks for a whole number, checks that it is in range, and on success closes
 * itself and hands the number to OnNewTemplateResultListener. Empty or out-of-range input shows
 * the text21 toast and keeps the dialog open. The window is sized as a fraction of the display
 * when the view is created.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.ToastUtils;

public class NewTemplateDialog extends DialogFragment {
    private OnNewTemplateResultListener onNewTemplateResultListener;
    private EditText ed_num;
    private int number;
    /**
     * Exclusive upper bound: together with the > 0 check, only 1 to 16 is accepted.
     */
    private int MAX_NUMBER = 17;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_newtemplate_dialog, container);
        ed_num = view.findViewById(R.id.ed_num);
        Button btn_ok =view.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener((v) -> {
            // Empty input shows the same toast as an out-of-range value.
            if (TextUtils.isEmpty(ed_num.getText().toString())){
                ToastUtils.showLong(getContext(), getString(R.string.text21));
            }else {
                // The value is parsed and checked only when a listener is registered. Without one,
                // a non-empty tap does nothing.
                if (onNewTemplateResultListener != null){
                    number = Integer.valueOf(ed_num.getText().toString());
                    // For example, 16 passes, while 17 and 0 both fail and show the text21 toast.
                    if (number < MAX_NUMBER && number > 0){
                        // Dismisses before the callback, so the listener runs with the dialog
                        // already closing and can open another dialog.
                        getDialog().dismiss();
                        onNewTemplateResultListener.onConfirmed(number);
                    }else {
                        ToastUtils.showLong(getContext(), getString(R.string.text21));
                    }
                }
            }
        });


        //对话框窗口
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        //设置宽度为屏宽的98%，高度为屏高的48%
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            WindowManager wm = window.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            lp.x = 0;
            lp.y = 40;
            // The casts truncate: on a 1080x2340 display this gives 1058 (from 1058.4) wide and
            // 1123 (from 1123.2) high, placed 40 px down from the gravity anchor.
            lp.width = (int) (size.x * 0.98);
            lp.height = (int) (size.y * 0.48);
            window.setAttributes(lp);
        }

        getDialog().setOnDismissListener((dialog) -> {
            dismiss();
        });
        return view;
    }

    //新模板监听接口
    public interface OnNewTemplateResultListener{
        void onConfirmed(int result);
        void onCanceled();
    }

    public OnNewTemplateResultListener getOnNewTemplateResultListener() {
        return onNewTemplateResultListener;
    }

    /**
     * Returns this for chaining.
     */
    public NewTemplateDialog setOnNewTemplateResultListener(OnNewTemplateResultListener onNewTemplateResultListener) {
        this.onNewTemplateResultListener = onNewTemplateResultListener;
        return this;
    }
}
