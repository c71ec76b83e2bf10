// Stand-in for a vendor fingerprint service SDK: the service is not on this device (open() gives null).
package com.fingerprints.service;

public class FingerprintManager {
    public static FingerprintManager open() {
        return null;
    }

    public int[] getIds() {
        return new int[0];
    }

    public void release() {
    }
}
