// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

public class D5TMC {
    public static class DD1 { public static void a(DD1 target, String value) { } }
}
