// Stand-in for Facebook Audience Network's ad type; the SDK is not in this build, so no ad is ever made.
package com.facebook.ads;

public interface Ad {
    public interface LoadConfigBuilder { }
}
