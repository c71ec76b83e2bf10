// Stand-in for the InMobi SDK's unified-id service; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.unifiedId;

public class InMobiUserDataModel {
}
