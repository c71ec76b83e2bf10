/*
 * Sends "select_content" analytics events off the caller's thread. sendGaEvent queues a task on
 * ExecutorHolder's executor that logs the event through AnalyticsLogger with content_type and
 * item_id, then writes a log line. sendGaEventWithParams joins its params on one queued task and
 * then calls sendGaEvent, so it goes through the executor twice. The other methods forward to
 * sendGaEvent, and the two-argument sendEvent uses an empty item id.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import def.tracking.AnalyticsLogger;

import java.lang.ref.WeakReference;

public class AnalyticsSender {

    public static void sendGaEvent(final Context context, final String contentType,
                                   final String itemId) {
        // The logger gets the context through this reference; get() returns null if the context
        // has been collected before the task runs.
        final WeakReference<Context> contextReference = new WeakReference<Context>(context);

        class SelectContentTask implements Runnable {

            @Override
            public void run() {
                Context weakContext = contextReference.get();
                String contentType1 = contentType;
                String itemId1 = itemId;
                String eventName = "select_content";
                String[] keys = new String[]{"content_type", "item_id"};
                String[] values = new String[]{contentType1, itemId1};
                AnalyticsLogger.logEvent(weakContext, eventName, keys, values);
                // An empty or null item id gives the shorter log line without the arrow.
                if (TextUtils.isEmpty(itemId)) {
                    LogUtil.logMessage(context, "SendGA: " + contentType);
                } else {
                    LogUtil.logMessage(context, "SendGA: " + contentType + " -> " + itemId);
                }
            }

        }
        ExecutorHolder.getExecutor().execute(new SelectContentTask());

    }

    public static void sendGaEventWithParams(final Context context, final String contentType,
                                             final String... params) {

        // Joins the non-empty params with "_" and sends them as the item id
        class JoinParamsTask implements Runnable {

            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                if (params != null) {
                    // A "_" follows each non-empty param that is not last by index, so ("a", "",
                    // "b") gives "a_b" but ("a", "b", "") gives "a_b_"; null params give an empty
                    // item id.
                    for (int i = 0; i < params.length; i++) {
                        if (!TextUtils.isEmpty(params[i])) {
                            stringBuilder.append(params[i]);
                            if (i != params.length - 1) {
                                stringBuilder.append("_");
                            }
                        }
                    }
                }
                sendGaEvent(context, contentType, stringBuilder.toString());
            }
        }

        ExecutorHolder.getExecutor().execute(new JoinParamsTask());
    }

    /**
     * Same as sendGaEvent, as is the three-argument sendEvent below.
     */
    public static void send(Context context, String contentType, String itemId) {
        sendGaEvent(context, contentType, itemId);
    }

    public static void sendEvent(Context context, String contentType, String itemId) {
        sendGaEvent(context, contentType, itemId);
    }

    public static void sendEvent(Context context, String contentType) {
        sendGaEvent(context, contentType, "");
    }
}
