/*
 * Builds and shows AlertDialogs for each DialogHelper method. Every method first gives up when the
 * context is an Activity that is finishing, returning null where an AlertDialog is returned, then
 * builds the dialog, shows it and only afterwards styles its buttons, because AlertDialog hands
 * out its buttons after show(). Click handlers either forward to an OnClickListener passed in or
 * to the shared callback field with the title resource id as argument, and every handler ends by
 * dismissing the dialog.
 */
package com.pelralia.hdg.linkhome.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;

public class DialogHelperImpl implements DialogHelper {
    /**
     * Used only by showTitleDialog, showColoredDialog, and through it showConfirmDialog and
     * showConfirmDialogWithColors, and showMessageDialog; each checks it for null, so with no
     * callback those buttons just dismiss. The handlers read this field when clicked, not when the
     * dialog is built, so reassigning it changes where clicks of already shown dialogs go.
     */
    public DialogCallback callback;

    /**
     * Leaves callback null, so callback-based dialogs only close on click.
     */
    public DialogHelperImpl() {
    }

    /**
     * 默认无参构造函数,callback为null
     * 此构造函数传入callback
     */
    public DialogHelperImpl(DialogCallback callback) {
        // The callback receives the title resource id of the clicked dialog, which lets one
        // callback tell several dialogs apart.
        this.callback = callback;
    }

    /**
     * 消息对话框,支持颜色,点击negative按钮执行回调
     */
    @Override
    public AlertDialog showDialogWithColors(final Context context, final int code, final int messageCode,
                                            int yesId, int noId, int yesColor, int noColor,
                                            final DialogInterface.OnClickListener listener) {
        // Non-Activity contexts skip this check; for a finishing Activity no dialog is built and
        // null is returned, so callers must handle a null result.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(code).
                setMessage(messageCode).
                setPositiveButton(yesId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                setNegativeButton(noId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check here, so it must not be null; it
                        // receives the dialog and the negative button's which value before the
                        // dialog is dismissed.
                        listener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The negative button takes yesColor and the positive button takes noColor. Both are
        // passed straight to setTextColor, so they are color ints, not resource ids: passing
        // Color.RED as yesColor turns the negative button red. getButton is called after show()
        // because the buttons are not available earlier.
        Button yesBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        yesBtn.setTextColor(yesColor);
        Button noBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        noBtn.setTextColor(noColor);
        yesBtn.setAllCaps(false);
        noBtn.setAllCaps(false);
        return dialog;
    }

    /**
     * 消息对话框,支持颜色
     * 点击positive按钮执行回调,negative按钮只关闭对话框
     */
    @Override
    public AlertDialog showMessageDialogWithColors(final Context context, final int id,
                                                   final String message,
                                                   int yesId, int noId, int yesColor, int noColor,
                                                   final DialogInterface.OnClickListener listener) {
        // Same finishing-Activity guard as above, returning null without showing anything.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(id).
                setMessage(message).
                setPositiveButton(yesId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here it is the positive button that forwards to listener, again with no
                        // null check, so listener must be non-null.
                        listener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }).
                setNegativeButton(noId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Same mapping as in showDialogWithColors: the negative button gets yesColor and the
        // positive button gets noColor, both as raw color ints.
        Button yesBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        yesBtn.setTextColor(yesColor);
        Button noBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        noBtn.setTextColor(noColor);
        yesBtn.setAllCaps(false);
        noBtn.setAllCaps(false);
        return dialog;
    }

    /**
     * 显示标题对话框
     */
    @Override
    public void showTitleDialog(final Context context, final int titleResId, int positiveResId) {
        // Returns silently for a finishing Activity; nothing is built.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes titleResId, the same id used as the title, so the callback can
                        // identify which dialog was confirmed.
                        if (callback != null) {
                            callback.onPositiveClick(titleResId);
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 显示确认对话框,是或不
     */
    @Override
    public void showConfirmDialog(Context context, int titleResId, int messageResId, int positiveResId) {
        // Passing -1 as negativeResId makes showColoredDialog leave out the negative button:
        // showConfirmDialog goes to showConfirmDialogWithColors with -1, then to
        // showColoredDialog, which adds and styles only the positive button.
        showConfirmDialogWithColors(context, titleResId, messageResId, positiveResId, -1);
    }

    /**
     * 显示确认对话框,是或不,支持颜色
     */
    @Override
    public void showConfirmDialogWithColors(Context context, int titleResId, int messageResId, int positiveResId, int negativeResId) {
        // Both values are color resource ids, not color ints; showColoredDialog resolves them with
        // ContextCompat.getColor, so both buttons end up in the same color.
        int yesColor = R.color.dialog_btn_text_color;
        int noColor = R.color.dialog_btn_text_color;
        showColoredDialog(context, titleResId, messageResId, positiveResId, negativeResId, yesColor, noColor);
    }

    /**
     * 显示确认对话框,是或不,支持颜色
     * <p>
     * 如果negativeResId为-1,不显示negativeButton
     */
    public void showColoredDialog(Context context, final int titleResId, int messageResId, int positiveResId, int negativeResId, int yesColor, int noColor) {
        // Same finishing-Activity guard; the method returns without building anything.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositiveClick(titleResId);// invoke back
                        }
                        dialog.dismiss();
                    }
                });
        // -1 is the marker for no negative button, so a real resource id must never be -1 when a
        // second button is wanted.
        if (negativeResId != -1) {
            builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onNegativeClick(titleResId);// invoke back
                    }
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Only looked up when the negative button was added; without it getButton would give no
        // button and the color and caps calls below could not run.
        if (negativeResId != -1) {
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // The color resource is resolved through BaseApplication's context rather than the
            // context passed in, so the dialog's theme does not affect which color value is used.
            negativeButton.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getContext(), noColor));
        }
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getContext(), yesColor));
        if (negativeResId != -1) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 显示确认对话框,有title,有message,双按钮
     */
    @Override
    public void showTwoButtonDialog(final Context context,
                                    final int titleResId,
                                    final int messageResId,
                                    final int positiveResId,
                                    final int negativeResId,
                                    final DialogInterface.OnClickListener listener) {
        // Same finishing-Activity guard; nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is required here, since it is called without a null check; only
                        // the positive button forwards to it.
                        listener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }).setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Both buttons always exist in this dialog, so both lookups return buttons.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 显示回调对话框
     */
    @Override
    public void showCallbackDialog(final Context context, final int id, int messageResId, int positiveResId,
                                   final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(id)
                .setMessage(messageResId)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed: the button then only dismisses the dialog.
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 单按钮对话框
     */
    @Override
    public void showOneButtonDialog(final Context context, int code, int yesId,
                                    final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        // code is used as a title resource id; this dialog has a title and a single positive
        // button and no message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(code)
                .setPositiveButton(yesId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 消息对话框,支持颜色
     */
    @Override
    public void showMessageDialog(final Context context, final int id, final String message, int positiveResId, int positiveColor) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(id);
        // With a null or empty message no message is set, so the dialog shows only the title and
        // the button.
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // Receives id, the title resource id, just like the other callback-based
                    // dialogs.
                    callback.onPositiveClick(id);
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // positiveColor goes straight to setTextColor, so it must be a color int rather than a
        // resource id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * Like showOneButtonDialog, but the title is given as a String instead of a resource id, and a
     * null listener means the button only dismisses.
     */
    @Override
    public void showStringTitleDialog(Context context, String titleResString, int positiveResId,
                                      final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleResString)
                .setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

}
