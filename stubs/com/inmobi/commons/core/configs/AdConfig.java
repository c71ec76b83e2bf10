// Stand-in for the InMobi SDK's ad configuration; only a merged holder's SDK case names it.
package com.inmobi.commons.core.configs;

public class AdConfig {
}
