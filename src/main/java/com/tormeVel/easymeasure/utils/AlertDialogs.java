package com.tormeVel.easymeasure.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Each method returns an unshown Builder, so the caller must call show() or create(); nothing is
 * displayed here.
 */
public class AlertDialogs {

    /**
     * 显示确认Dialog
     *
     * @param context                  上下文
     * @param title                    标题
     * @param message                  消息
     * @param negativeButtonText       否定按钮
     * @param negativeButtonOnListener 否定事件事件
     * @param positiveButtonText       确定按钮
     * @param positiveButtonOnListener 是定事件事件
     */
    public static AlertDialog.Builder getAlertByAndroid(Context context, String title, String message, String negativeButtonText, DialogInterface.OnClickListener negativeButtonOnListener, String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Whichever button is tapped, the dialog closes after its listener runs.
        return builder.setTitle(title).setMessage(message).setPositiveButton(positiveButtonText, positiveButtonOnListener).setNegativeButton(negativeButtonText, negativeButtonOnListener);
    }

    /**
     * 显示多选Dialog
     *
     * @param context                  上下文
     * @param title                    标题
     * @param message                  消息
     * @param items                    条目
     * @param checkedItems             是个选中的条目，长度与条目等同，选中消息为true，否则为false
     * @param negativeButtonText       否定按钮
     * @param negativeButtonOnListener 否定事件事件
     * @param positiveButtonText       确定按钮
     * @param positiveButtonOnListener 是定事件事件
     */
    public static AlertDialog.Builder getMultiChoiceAlertByAndroid(Context context, String title, String message, String[] items, boolean[] checkedItems, String negativeButtonText, DialogInterface.OnClickListener negativeButtonOnListener, String positiveButtonText, DialogInterface.OnClickListener positiveButtonOnListener) {

        // Per the parameter docs, checkedItems must match items in length, one flag per entry.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //Multi Chocie
        return builder.setTitle(title).setMessage(message)

                .setMultiChoiceItems(items, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            // The click listener does nothing; the dialog writes each toggle into
                            // checkedItems, so the positive listener reads the selection from that
                            // same array.
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                            }
                        })

                .setPositiveButton(positiveButtonText,
                        positiveButtonOnListener)

                .setNegativeButton(negativeButtonText,
                        negativeButtonOnListener);
    }

    /**
     * 显示单选Dialog
     *
     * @param context                  上下文
     * @param title                    标题
     * @param message                  消息
     * @param items                    条目
     * @param negativeButtonText       否定按钮
     * @param negativeButtonOnListener 否定事件事件
     * @param singleChoiceOnListener   单击事件
     */
    public static AlertDialog.Builder getRadioAlertByAndroid(Context context, String title, String message, String negativeButtonText, String[] items, DialogInterface.OnClickListener negativeButtonOnListener, DialogInterface.OnClickListener singleChoiceOnListener) {
        // setItems dismisses the dialog as soon as an entry is tapped, and singleChoiceOnListener
        // receives its index.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // As with the multi-choice dialog, a non-null message replaces the item list.
        return builder.setTitle(title).setMessage(message)
                .setItems(items, singleChoiceOnListener)
                .setNegativeButton(negativeButtonText, negativeButtonOnListener);
    }

    /**
     * 显示单选Dialog，没有按钮
     *
     * @param context                上下文
     * @param title                  标题
     * @param message                消息
     * @param items                  条目
     * @param singleChoiceOnListener 点击事件
     */
    public static AlertDialog.Builder getRadioAlertByAndroid(Context context, String title, String message, String[] items, DialogInterface.OnClickListener singleChoiceOnListener) {
        // With no buttons, tapping an item, back or outside the dialog is the only way to close
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.setTitle(title).setMessage(message).setItems(items, singleChoiceOnListener);
    }

    /**
     * 显示自定义的对话框
     *
     * @param context                上下文
     * @param title                  标题
     * @param message                消息
     * @param layout                 自定义View
     * @param negativeButtonText     否定按钮（“否”）
     * @param positiveButtonText     肯定按钮（“是”）
     * @param negativeButtonListener 否定事件事件
     * @param positiveButtonListener 是定事件事件
     */
    public static AlertDialog.Builder getCustomAlertByAndroid(Context context, String title, String message, View layout, String negativeButtonText, String positiveButtonText, DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The custom view goes below the title and message; any values in it must be read in the
        // button listeners before the dialog closes.
        return builder.setTitle(title).setMessage(message).setView(layout).setPositiveButton(positiveButtonText, positiveButtonListener).setNegativeButton(negativeButtonText, negativeButtonListener);
    }

}
