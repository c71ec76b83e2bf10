// Stand-in for a media-player library's bundle creator interface (restores an object from a Bundle); nothing in the app implements it.
package app.dispatch;

import android.os.Bundle;

public interface StateSerializer<T> {
    T fromBundle(Bundle bundle);
}
