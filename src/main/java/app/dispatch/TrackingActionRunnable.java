/*
 * Wraps one of five deferred calls as a Runnable: run() casts target and two arguments according
 * to galleryAction and makes one call. Action 0 hands a query's SQL text and the A0P1 value's b
 * field to onQuery on the target's b. The others pass the target, an argument and a Context to
 * static methods.
 */
package app.dispatch;

import android.content.Context;

import com.my.target.E6TMC;
import com.my.target.LTMC;
import com.my.target.O2TMC;
import com.my.target.R6TMC;
import com.my.target.Y4TMC;
import com.my.target.Y8TMC;

import app.dispatch.A0P1;
import app.dispatch.ZP1;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Runs one of several deferred actions; {@code galleryAction} selects the action and
 * the remaining fields hold the values it works on.
 */
public final class TrackingActionRunnable implements Runnable {
    /**
     * Values other than 0 to 3, negative values included, all run the Y8TMC branch.
     */
    public final int galleryAction;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public TrackingActionRunnable(Object target, Object arg1, Object arg2, int galleryAction) {
        this.galleryAction = galleryAction;
        this.target = target;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    @Override
    public final void run() {
        switch (galleryAction) {
            case 0:
                ZP1 queryDatabase = (ZP1) this.target;
                SupportSQLiteQuery query = (SupportSQLiteQuery) this.firstArg;
                A0P1 program = (A0P1) this.secondArg;
                // Uses the same query forwarding as action 0 of PlaceholderActionRunnable.
                queryDatabase.b.onQuery(query.getSql(), program.b);
                return;
            case 1:
                LTMC.c((LTMC) this.target, (Y4TMC) this.firstArg, (Context) this.secondArg);
                return;
            case 2:
                O2TMC.e((O2TMC) this.target, (Y4TMC) this.firstArg, (Context) this.secondArg);
                return;
            case 3:
                R6TMC.a((R6TMC) this.target, (E6TMC) this.firstArg, (Context) this.secondArg);
                return;
            default:
                Y8TMC.a((Y8TMC) this.target, (String) this.firstArg, (Context) this.secondArg);
                return;
        }
    }
}
