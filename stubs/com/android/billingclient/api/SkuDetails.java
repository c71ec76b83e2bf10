// Stand-in for Play Billing's (old) SkuDetails; the purchase flow here only ever has product details, so none is made.
package com.android.billingclient.api;

public class SkuDetails {
}
