// Stand-in for Play Billing's Purchase (a = purchase token, c = the purchase JSON, a() = purchase state: 1 purchased,
// 2 pending). No purchase ever comes from the store here; only a test makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
        this.b = signature;
        this.a = c.optString("token", c.optString("purchaseToken"));
    }

    public int a() {
        return c.optInt("purchaseState", 1) != 4 ? 1 : 2;
    }
}
