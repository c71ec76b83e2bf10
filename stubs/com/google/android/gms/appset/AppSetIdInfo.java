// Stand-in for the Play services app-set id result; only a merged holder's SDK case names it.
package com.google.android.gms.appset;

public class AppSetIdInfo {
}
