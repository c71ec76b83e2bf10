// Stand-in for the cross-promotion SDK's entry (a = init with a data listener, returning its handle): no promotion
// server is reached here, so init reports failure and the handle is empty.
package def.sf;

import android.os.Handler;
import android.os.Looper;

import app.promoter.Promoter;

public class DSF {
    public static Object a(Promoter.InitDataListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPromoterInitData(false);
            }
        });
        return null;
    }
}
