/*
 * Glide module base whose component registration and option hooks both do nothing, so a subclass
 * overrides only the one it needs.
 */
package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

@SuppressWarnings("deprecation")
public abstract class AbstractGlideModule extends GlideComponentsModule
        implements GlideOptionsModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Default empty impl.
    }
}
