// Stand-in for the InMobi SDK's ad meta info; no ad ever loads, so none is made.
package com.inmobi.ads;

public class AdMetaInfo {
}
