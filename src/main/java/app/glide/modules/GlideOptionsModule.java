package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Options half of GlideModuleFull; it applies builder settings only.
 */
@Deprecated
public interface GlideOptionsModule {
  /**
   * Applies custom options to the Glide builder.
   *
   * @param context An Application Context.
   * @param builder The builder to apply options to.
   */
  void applyOptions(Context context, GlideBuilder builder);
}
