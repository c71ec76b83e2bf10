// Stand-in for myTarget's (VK Ads) privacy settings: the consent flag is kept, nothing is sent.
package com.my.target.common;

public class MyTargetPrivacy {
    public static Boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
