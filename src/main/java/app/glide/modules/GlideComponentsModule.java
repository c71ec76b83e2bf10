package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/** A no-op implementation of {@link GlideComponentsRegistrar}. */
@SuppressWarnings("deprecation")
public abstract class GlideComponentsModule implements GlideComponentsRegistrar {

  /**
   * Nothing is registered unless a subclass overrides this.
   */
  @Override
  public void registerComponents(
      Context context, Glide glide, Registry registry) {
    // Default empty impl.
  }
}
