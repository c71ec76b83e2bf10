/*
 * Wraps a deferred call as a Runnable. The constructor stores a target, two arguments and an
 * action number. run() casts the three stored values to the types that action expects and makes
 * one call with them. Action 0 passes SQL text and a list to onQuery on the target's b field.
 * Action 1 reports an exception to a listener, together with two values read from the target. The
 * remaining actions forward the values to static methods.
 */
package app.dispatch;

import android.content.Context;
import android.os.Handler;

import com.inmobi.media.ANMIC;
import com.inmobi.media.BKMIC;
import com.inmobi.media.BLMIC;
import com.inmobi.media.CXMIC;
import com.inmobi.media.QMIC;
import com.my.target.G2TMC;
import com.my.target.Y4TMC;

import app.dispatch.ZP1;
import def.q6.HQ6;

import java.util.List;

/**
 * Runs one of several deferred actions; {@code galleryAction} selects the action and
 * the remaining fields hold the values it works on.
 */
public final class AdapterCallbackRunnable implements Runnable {
    /**
     * Any value other than 0 to 4, negative values included, runs the default branch. If the
     * action and the stored types do not match, run() fails with ClassCastException.
     */
    public final int galleryAction;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public AdapterCallbackRunnable(Object target, Object firstArg, Object secondArg, int galleryAction) {
        this.galleryAction = galleryAction;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (galleryAction) {
            case 0:
                ZP1 queryDatabase = (ZP1) this.target;
                String sql = (String) this.firstArg;
                List list = (List) this.secondArg;
                queryDatabase.b.onQuery(sql, list);
                return;
            case 1:
                HQ6.AH1 dispatcher = (HQ6.AH1) this.target;
                HQ6 listener = (HQ6) this.firstArg;
                Exception throwable = (Exception) this.secondArg;
                listener.t(dispatcher.a, dispatcher.b, throwable);
                return;
            case 2:
                ANMIC.b0((ANMIC) this.target, (QMIC) this.firstArg, (Context) this.secondArg);
                return;
            case 3:
                BLMIC.BB1.b((BKMIC) this.target, (Handler) this.firstArg, (BLMIC.BB1) this.secondArg);
                return;
            case 4:
                CXMIC.m((CXMIC) this.target, (String) this.firstArg, (String) this.secondArg);
                return;
            default:
                G2TMC.e((G2TMC) this.target, (Y4TMC) this.firstArg, (Context) this.secondArg);
                return;
        }
    }
}
