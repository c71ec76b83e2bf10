/*
 * A Dialog that acts as its own LifecycleOwner, pushing lifecycle events into a LifecycleRegistry
 * from onCreate, onStart and onStop, and that routes back presses through an
 * OnBackPressedDispatcher. The registry is built lazily and discarded on stop, so each show after
 * a stop starts from a new registry.
 */
package cylalin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class LifecycleDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    LifecycleOwner,
	OnBackPressedOwner {

	/**
	 * Created on first use and dropped again in onStop.
	 */
	private var lifecycleRegistry: LifecycleRegistry? = null

	private val _lifecycleRegistry: LifecycleRegistry
		get() {
			// When the field is null, a new registry is built and cached, so getLifecycle after
			// onStop returns a fresh instance rather than the destroyed one.
			return lifecycleRegistry
				?: LifecycleRegistry(this).also { lifecycleRegistry = it }
		}

    /**
     * The dispatcher is given a lambda that calls Dialog's own onBackPressed.
     */
    private val onBackPressedDispatcher: OnBackPressedDispatcher =
        OnBackPressedDispatcher { super.onBackPressed() }

	final override fun getLifecycle(): Lifecycle {
		return _lifecycleRegistry
	}

	final override fun getOnBackPressedDispatcher(): OnBackPressedDispatcher {
		return onBackPressedDispatcher
	}

	override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
	}

	override fun onStart() {
		super.onStart()
		// LifecycleRegistry walks through intermediate states, so ON_RESUME from the initial state
		// also dispatches ON_CREATE and ON_START to observers.
		_lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
	}

	override fun onStop() {
		// ON_DESTROY is sent before the field is cleared, so observers are notified before the
		// registry is dropped.
		_lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		lifecycleRegistry = null
		super.onStop()
	}

}
