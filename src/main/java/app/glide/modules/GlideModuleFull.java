package app.glide.modules;

/**
 * Glide module that both registers components and applies options.
 */
@SuppressWarnings("deprecation")
@Deprecated
public interface GlideModuleFull extends GlideComponentsRegistrar, GlideOptionsModule {}
