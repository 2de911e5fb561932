/*
 * A confirm/cancel DialogFragment that shows a caller-supplied title and reports the button
 * pressed through OnDeleteResultListener. Neither button dismisses the dialog, so the listener has
 * to close it.
 */
package com.tormeVel.easymeasure.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tormeVel.easymeasure.R;

public class DeleteDialog extends DialogFragment {
    private OnDeleteResultListener onDeleteResultListener;
    /**
     * Read only in onCreateView, so setTitle must be called before the dialog is shown. Later
     * calls do not change the visible text.
     */
    private String title;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_check_dialog, container);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtOk = view.findViewById(R.id.txt_ok);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        //设置内容
        txtTitle.setText(title);
        //设置点击事件
        txtOk.setOnClickListener((view1) -> {
            // With no listener registered, tapping either button does nothing and the dialog stays
            // open.
            if (onDeleteResultListener != null){
                onDeleteResultListener.onConfirmed();
            }
        });
        txtCancel.setOnClickListener((view1) -> {
            if (onDeleteResultListener != null){
                onDeleteResultListener.onCanceled();
            }
        });
        //对话框窗口
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        //设置固定宽高
        Window window=getDialog().getWindow();
        // The width and height assigned below are raw pixel values, so the dialog's physical size
        // changes with screen density.
        if (window !=null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = 297;
            lp.height = 138;
            window.setAttributes(lp);
        }

        getDialog().setOnDismissListener((dialog) -> {
            dismiss();
        });
        return view;
    }

    //删除监听接口
    public interface OnDeleteResultListener {
        void onConfirmed();
        void onCanceled();
    }

    public OnDeleteResultListener getOnDeleteResultListener() {
        return onDeleteResultListener;
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public DeleteDialog setOnDeleteResultListener(OnDeleteResultListener onDeleteResultListener) {
        this.onDeleteResultListener = onDeleteResultListener;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
