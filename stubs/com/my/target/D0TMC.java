// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

public class D0TMC {
    public static void a(D0TMC target) { }
}
