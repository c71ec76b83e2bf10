package app.mireria;

import android.app.Activity;
import android.view.View;

/**
 * Click actions of several screens, picked by number: 0 = "Got it" on the permission hint
 * (PermissionEnableGuideActivity) closes the hint.
 */
public class MultiActionClickListener implements View.OnClickListener {
    public final Object host;
    public final int action;

    public MultiActionClickListener(Object host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Activity) host).finish();
                break;
            default:
                break;
        }
    }
}
