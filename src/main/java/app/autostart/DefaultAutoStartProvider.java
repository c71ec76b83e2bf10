/*
 * Passes the registry to the base class and overrides only the cached lookup, which returns the
 * base class result unchanged.
 */
package app.autostart;

import android.content.Context;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;

public class DefaultAutoStartProvider extends RomIntentProvider {
	public DefaultAutoStartProvider(IntentRegistry r){
		super(r);
	}
	
    @Override
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        return e;
    }
	
}
