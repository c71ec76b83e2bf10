// Stand-in for Play Billing's purchase-screen host activity; no buy intent exists here, so it is never started.
package com.android.billingclient.api;

import android.app.Activity;

/**
 * Empty here, while Play Billing's activity launches the purchase flow when created.
 */
public class ProxyBillingActivity extends Activity {
}
