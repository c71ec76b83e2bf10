// Stand-in for myTarget's (VK Ads) full-screen ad activity; never started here.
package com.my.target.common;

import android.app.Activity;

public class MyTargetActivity extends Activity {
}
