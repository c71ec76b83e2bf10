/*
 * Handles the result of a purchase query on the debug screen. When nothing is owned, it resets the
 * stored premium user type to 0, saves it, and refreshes the activity's clear-billing text.
 * Otherwise it records a "consume" event and hands the first purchase to the BillingManager to be
 * consumed. Init and query failures only show a retry toast.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import def.billing.ConsumePurchaseTask;
import def.billinglistener.BillingFailureListener;
import def.callback.PurchaseQueryListener;
import app.media.ToastUtils;
import app.analytics.UserAdInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class DebugPurchaseQueryListener implements PurchaseQueryListener {
    /**
     * Serves as the context for toasts, user info and billing calls, and is refreshed after a
     * reset.
     */
    public final DebugModelActivity debugActivity;

    public DebugPurchaseQueryListener(DebugModelActivity debugModelActivity) {
        this.debugActivity = debugModelActivity;
    }

    @Override
    public void onInitFailed(String error) {
        ToastUtils.showToastMessage(debugActivity, "查询失败，稍后重试", false, false);
    }

    @Override
    public void onPurchasesQueried(ArrayList<Purchase> list) {
        // A null list is handled like an empty one: no purchase remains, so the local premium
        // state is cleared.
        if (list == null || list.isEmpty()) {
            ToastUtils.showToastMessage(debugActivity, "清除付费信息成功", false, false);
            UserAdInfo userInfo = UserAdInfo.getInstance(debugActivity);
            // The type is set on the shared instance before save(), so the persisted value is the
            // reset one.
            userInfo.premiumUserType = 0;
            UserAdInfo.getInstance(debugActivity).save(debugActivity);
            debugActivity.refreshClearBillingText();
            return;
        }

        // Only the first purchase is consumed.
        Iterator<Purchase> it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = it.next();
            String token = purchase.a;
            BillingManager manager = BillingManager.getInstance();
            Context activity = debugActivity;
            // The failure listener only shows a toast; the consume result itself is handled inside
            // ConsumePurchaseTask.
            BillingFailureListener failureListener = new BillingFailureListener() {
                @Override
                public void onFailure(String message) {
                    ToastUtils.showToastMessage(debugActivity, "初始化失败，稍后重试", false, false);
                }
            };

            // Locking on the manager keeps the event record and the consume start from
            // interleaving with other code that also locks on this manager.
            synchronized (manager) {
                Context appContext = activity.getApplicationContext();
                manager.recordEvent(appContext, "consume");
                ConsumePurchaseTask billingTask = new ConsumePurchaseTask(manager, purchase, appContext, failureListener);
                manager.consume(appContext, billingTask);
            }
            break;
        }
    }

    @Override
    public void onQueryFailed(String error) {
        ToastUtils.showToastMessage(debugActivity, "查询失败，稍后重试", false, false);
    }
}
