/*
 * Routes every toast overload to ImageUtils.showToast with 0 as the third argument and true as the
 * fourth, passing the two boolean flags through unchanged. Resource-ID overloads resolve the
 * string first, and flagless overloads pass false for both flags. showToastDeduped works
 * separately, reusing one static Toast built on the application context.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import app.util2.ImageUtils;

public class ToastUtils {

    public static void showShortToast(Context context, final int res) {
        ToastUtils.showToastMessage(context, context.getString(res), false, false);
    }

    public static void showToastWithFlag(Context context, int res, boolean z5) {
        // The single flag z5 is forwarded as the first of the two flags, with the second fixed to
        // false.
        ToastUtils.showToastMessage(context, context.getString(res), z5, false);
    }

    public static void show(Context context, int res, boolean z5) {
        showToastWithFlag(context, res, z5);
    }

    public static void show(Context context, int res) {
        showShortToast(context, res);
    }

    public static void showToast(Context context, int res) {
        showShortToast(context, res);
    }

    public static void showToast(Context context, String message) {
        showToastMessage(context, message, false, false);
    }

    public static void showToast(Context context, String message, boolean z6, boolean z7) {
        showToastMessage(context, message, z6, z7);
    }

    /** 通用提示框 */
    public static void show(Context context, String message, boolean z6, boolean z7) {
        showToast(context, message, z6, z7);
    }

    public static void showToastMessage(Context context, String message, boolean z6, boolean z7) {
        ImageUtils.showToast(context, message, 0, true, z6, z7);
    }

    // 显示消息提示框 [UI自动去重]
    public static long currentShowTime, lastShowTime;
    public static String lastMessage;
    public static Toast toast;

    public static void showToastDeduped(Context context, int msgId) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                String msgText = resources.getString(msgId);
                // The first call creates and shows the shared Toast. If makeText throws, toast
                // stays null and the next call tries again.
                if (toast == null) {
                    try {
                        // Using the application context keeps the static Toast from holding on to
                        // an Activity.
                        toast = Toast.makeText(context.getApplicationContext(), msgText, Toast.LENGTH_SHORT);
                        toast.show(); // 显示消息
                        lastShowTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { //不能频繁弹出相同的内容!
                    currentShowTime = System.currentTimeMillis();
                    boolean consistent = TextUtils.equals(msgText, lastMessage);
                    // Repeated text is shown again only when the clock has moved past
                    // lastShowTime. New text replaces the shared Toast's text and is remembered in
                    // lastMessage.
                    if (consistent) {
                        if (currentShowTime - lastShowTime > 0) {
                            toast.show();
                        }
                    } else {
                        lastMessage = msgText;
                        toast.setText(msgText);
                        toast.show();
                    }
                }
                lastShowTime = currentShowTime;
            }
        }
    }
}
