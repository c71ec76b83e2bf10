/*
 * Adapter whose resumed and cached lookups each read the matching intent map from the registry and
 * then return null, so callers get no IntentExtras from it.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;

import java.util.Map;

public class AutoStartIntentProvider extends RomIntentProvider {

	public AutoStartIntentProvider(IntentRegistry inter, String with){
		super(inter);
	}
	
	@Override
	public IntentExtras getResumedExtras(Context context) {
		// The cast assumes the inherited registry field holds an IntentRegistry; any other type
		// throws ClassCastException here.
		Map<Integer, Intent> resumedMap = ((IntentRegistry) registry).resumedIntents;
		return null;
	}
	
	@Override
	public IntentExtras getCachedExtras(Context context) {
		Map<Integer, Intent> cachedMap = ((IntentRegistry) registry).cachedIntents;
		return null;
	}
	
}
