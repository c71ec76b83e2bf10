/*
 * Supplies a View on demand through getView; each implementer chooses which view.
 */
package app.views;

import android.view.View;

public interface ViewProvider {

    View getView();

}
