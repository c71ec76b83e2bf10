/*
 * Carries a context, message, duration and three display flags so a toast can be shown later. On
 * run, it hands them to ImageUtils.showToastNow.
 */
package def.toast;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.util2.ImageUtils;

/**
 * 提示框显示任务
 */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final int duration;
    public final boolean useCustomView;
    public final boolean showImage;
    public final boolean isWarning;

    public ToastRunnable(Context context, String message, int duration, boolean useCustomView, boolean showImage, boolean isWarning) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.useCustomView = useCustomView;
        this.showImage = showImage;
        this.isWarning = isWarning;
    }

    @Override
    public final void run() {
        Context context = this.context;
        final String msg = this.message;
        int length = this.duration;
        // Both checks throw before any toast call if the context or message is null. A Runnable
        // built with a null value therefore fails only when it runs, not when it is constructed.
        Intrinsics.checkNotNullParameter(context, "$this_toast");
        Intrinsics.checkNotNullParameter(msg, "$msg");
        ImageUtils.showToastNow(context, msg, length, this.useCustomView, this.showImage, this.isWarning);
    }
}
