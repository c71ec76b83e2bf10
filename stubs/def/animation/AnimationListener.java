// Stand-in for an unidentified library's view-animation callback (start/cancel with the animated view).
package def.animation;

import android.view.View;

public interface AnimationListener {
    void onAnimationStart(View view);

    void onAnimationCancel(View view);
}
