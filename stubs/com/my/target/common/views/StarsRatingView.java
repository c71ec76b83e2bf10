// Stand-in for myTarget's (VK Ads) rating view; only a merged holder's SDK case reaches it, and it does nothing.
package com.my.target.common.views;

public class StarsRatingView {
    public static void a(StarsRatingView view) { }
}
