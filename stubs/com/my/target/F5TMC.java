// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

public class F5TMC {
    public static void g(F5TMC target) { }
    public static class BF1 { public interface AB2 { void a(); } }
}
