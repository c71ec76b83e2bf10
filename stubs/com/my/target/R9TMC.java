// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

public class R9TMC {
    public interface DR1 { void a(); }
}
