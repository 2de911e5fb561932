/*
 * A DialogFragment that asks for one line of text and returns it through OnInputResultListener.
 * setInfo chooses the title, the starting text and which of two EditTexts from the layout is
 * shown. OK reads the visible field. Neither button dismisses the dialog, so the listener has to
 * close it.
 */
package com.tormeVel.easymeasure.main.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tormeVel.easymeasure.R;

public class InputInfoDialog extends DialogFragment {
    private OnInputResultListener onInputResultListener;
    private String title;
    private String info;
    /**
     * Picks between ed_data and ed_info. Exactly one is visible, and the same flag later decides
     * which one OK reads. This keeps the shown field and the returned value in step.
     */
    private boolean isData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_input_info, container);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        EditText edInfo = view.findViewById(R.id.ed_info);
        EditText edData = view.findViewById(R.id.ed_data);
        TextView txtOk = view.findViewById(R.id.txt_ok);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        //设置内容
        txtTitle.setText(title);

        // Both EditTexts come from the layout; this branch only toggles their visibility, so a
        // field's input settings come from its layout definition.
        if (isData){
            edData.setVisibility(View.VISIBLE);
            edInfo.setVisibility(View.GONE);
            // A null or empty info leaves the field blank without moving the cursor, so
            // setSelection is never called on empty text.
            if (!TextUtils.isEmpty(info)){
                edData.setText(info);
                Editable text = edData.getText();
                edData.setSelection(text.length()); //设置光标位于文字末端
            }
        }else {
            edData.setVisibility(View.GONE);
            edInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info)){
                edInfo.setText(info);
                Editable text = edInfo.getText();
                edInfo.setSelection(text.length()); //设置光标位于文字末端
            }
        }

        //设置点击事件
        txtOk.setOnClickListener((view1) -> {
            // The text is passed exactly as typed, empty string included. This dialog does not
            // validate it.
            if (onInputResultListener != null){
                if (isData){
                    onInputResultListener.onConfirmed(edData.getText().toString());
                }else {
                    onInputResultListener.onConfirmed(edInfo.getText().toString());
                }

            }
        });
        txtCancel.setOnClickListener((view1) -> {
            if (onInputResultListener != null){
                onInputResultListener.onCanceled();
            }
        });
        //对话框窗口
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        //设置固定宽高
        Window window=getDialog().getWindow();
        if (window !=null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Raw pixel size, taller than DeleteDialog's 138 to make room for the input field.
            lp.width = 297;
            lp.height = 188;
            window.setAttributes(lp);
        }

        getDialog().setOnDismissListener((dialog) -> {
            dismiss();
        });
        return view;
    }

    //输入结果监听接口
    public interface OnInputResultListener{
        void onConfirmed(String text);
        void onCanceled();
    }

    public OnInputResultListener getOnInputResultListener() {
        return onInputResultListener;
    }

    public InputInfoDialog setOnInputResultListener(OnInputResultListener onInputResultListener) {
        this.onInputResultListener = onInputResultListener;
        return this;
    }

    /**
     * Has to be called before showing. All three values are read only in onCreateView, so calling
     * setInfo while the dialog is visible changes nothing on screen.
     */
    public void setInfo(String title, String info, boolean isData){
        this.title = title;
        this.info = info;
        this.isData = isData;
    }
}
