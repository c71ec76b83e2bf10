package app.glide.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Components half of GlideModuleFull; GlideModuleLoader requires modules to implement both halves.
 */
@Deprecated
public interface GlideComponentsRegistrar {
  /**
   * Registers components with the given registry.
   *
   * @param context An Application Context.
   * @param glide The Glide instance.
   * @param registry The registry to add the components to.
   */
  void registerComponents(
      Context context, Glide glide, Registry registry);
}
