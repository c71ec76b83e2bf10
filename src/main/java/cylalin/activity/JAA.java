package cylalin.activity;

import android.content.Context;
import android.util.TypedValue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.gson.Gson;

import def.model.IntentRegistry;

import kotlinx.coroutines.CoroutineScope;

/** The app's static helpers: dp sizes, the permission config and view-model scopes. */
public final class JAA {
    /** dp to pixels. */
    public static float c(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The permission config read from its JSON text; an empty one (revision 0) when there is none. */
    public static IntentRegistry n(Context context, String response) {
        IntentRegistry registry = null;
        try {
            if (response != null) {
                registry = new Gson().fromJson(response, IntentRegistry.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registry != null ? registry : new IntentRegistry();
    }

    public static CoroutineScope p(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
