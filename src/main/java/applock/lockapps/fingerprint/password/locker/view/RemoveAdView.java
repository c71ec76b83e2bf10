/*
 * Custom RelativeLayout that inflates view_remove_ad into itself when built with XML attributes;
 * it stays empty when the context or attribute set is null.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import applock.lockapps.fingerprint.password.locker.R;

public class RemoveAdView extends RelativeLayout {

    public RemoveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getContext() == null || attrs == null) {
            return;
        }

        inflate(getContext(), R.layout.view_remove_ad, this);
    }
}
