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
    public final boolean isCentered;
    public final boolean isAboveAll;
    public final boolean isRounded;

    public ToastRunnable(Context context, String message, int duration, boolean isCentered, boolean isAboveAll, boolean isRounded) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.isCentered = isCentered;
        this.isAboveAll = isAboveAll;
        this.isRounded = isRounded;
    }

    /**
     * The toast arguments are fixed at construction. Context and message are null-checked only
     * here, so a null fails when the task runs, not when it is queued.
     */
    @Override
    public final void run() {
        Context context = this.context;
        final String msg = this.message;
        int length = this.duration;
        boolean useCustomView = this.isCentered;
        boolean showImage = this.isAboveAll;
        boolean isWarning = this.isRounded;
        Intrinsics.checkNotNullParameter(context, "$this_toast");
        Intrinsics.checkNotNullParameter(msg, "$msg");
        ImageUtils.showToastNow(context, msg, length, useCustomView, showImage, isWarning);
    }
}
