package com.pelralia.hdg.linkhome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 统一对话框提示
 *
 */

public interface DialogHelper {

    //消息对话框,支持颜色,点击negative按钮执行回调
    AlertDialog showDialogWithColors(Context context, int titleResId, int   messageResId, int positiveResId, int negativeResId, int positiveColor, int negativeColor, DialogInterface.OnClickListener clickListener);

    //消息对话框,支持颜色,点击positive按钮执行回调
    AlertDialog showMessageDialogWithColors(Context context, int id,
                                            String message, int yesId, int noId, int yesColor, int noColor, DialogInterface.OnClickListener listener);

    //显示标题对话框
    void showTitleDialog(Context context, int titleResId, int positiveResId);

    //显示确认对话框,是或不
    void showConfirmDialog(Context context, int titleResId, int messageResId, int positiveResId);

    //显示确认对话框,是或不,支持颜色
    void showConfirmDialogWithColors(Context context, int titleResId, int messageResId, int positiveResId, int negativeResId);

    //显示确认对话框,有title,有message,双按钮
    void showTwoButtonDialog(Context context, int titleResId, int messageResId, int positiveResId, int negativeResId, DialogInterface.OnClickListener listener);

    //显示回调对话框
    void showCallbackDialog(Context context, int titleResId, int messageResId, int positiveResId, DialogInterface.OnClickListener listener);

    //单按钮对话框
    void showOneButtonDialog(Context context, int code, int yesId, DialogInterface.OnClickListener listener);

    //消息对话框,支持颜色
    void showMessageDialog(Context context, int titleResId, String message, int positiveResId, int positiveColor);

    //字符串标题的单按钮对话框
    void showStringTitleDialog(Context context, String titleResString, int positiveResId, DialogInterface.OnClickListener listener);
}
