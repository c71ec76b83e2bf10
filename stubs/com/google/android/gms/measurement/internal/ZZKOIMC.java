// Stand-in for an internal value holder of the measurement (analytics) SDK; only its type is used.
package com.google.android.gms.measurement.internal;

public final class ZZKOIMC {
}
