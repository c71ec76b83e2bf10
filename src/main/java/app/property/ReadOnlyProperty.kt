package app.property

import app.reflect.ValueInvocable

/**
 * Read-only delegate contract. V is covariant because it is only ever returned.
 */
public interface ReadOnlyProperty<T, out V> {
  /**
   * Returns the value of the property for the given object.
   * @param thisRef the object for which the value is requested.
   * @param property the metadata for the property.
   * @return the property value.
   */
  public fun getValue(thisRef: T, property: ValueInvocable<*>): V
}
