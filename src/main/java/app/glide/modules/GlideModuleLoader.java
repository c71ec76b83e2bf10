/*
 * Loads a class by name, builds it through its no-argument constructor and returns it as a
 * GlideModuleFull, turning each failure into an unchecked exception.
 */
package app.glide.modules;

import java.lang.reflect.InvocationTargetException;

/** Creates a Glide module from the name of its class. */
@Deprecated
@SuppressWarnings({"deprecation", "Guava"})
public final class GlideModuleLoader {

  public static GlideModuleFull instantiateModule(String providerClassNameStr) {
    Class<?> providerClazz;
    try {
      providerClazz = Class.forName(providerClassNameStr);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object provider;
    try {
      // A missing, inaccessible or throwing no-argument constructor, or an abstract class, ends in
      // throwInstantiationError.
      provider = providerClazz.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      // throwInstantiationError always throws, so the return null lines are never reached and
      // exist only to satisfy Java's return rules.
      throwInstantiationError(providerClazz, e);
      return null;
    } catch (IllegalAccessException e) {
      throwInstantiationError(providerClazz, e);
      return null;
    } catch (NoSuchMethodException e) {
      throwInstantiationError(providerClazz, e);
      return null;
    } catch (InvocationTargetException e) {
      throwInstantiationError(providerClazz, e);
      return null;
    }

    // A class that loads but does not implement GlideModuleFull is rejected here with its instance
    // in the message.
    if (!(provider instanceof GlideModuleFull)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + provider);
    }
    return (GlideModuleFull) provider;
  }

  public static void throwInstantiationError(Class<?> clazz, Exception e) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
  }
}
