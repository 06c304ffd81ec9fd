package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Small dialogs of the picture book screens.
 */
public class DialogUtil {

    /**
     * Asks the user to confirm clearing; onConfirm runs only when the user taps the confirm
     * button. Nothing is shown for a finishing activity.
     */
    public static void showConfirmDialog(Activity activity, final Runnable onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定清空搜索历史吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .show();
    }
}
