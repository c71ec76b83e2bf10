package app.property

import app.reflect.ValueInvocable

/**
 * Adds setValue to the read contract. V is invariant here because getValue returns it and setValue
 * takes it.
 */
public interface ReadWriteProperty<T, V> : ReadOnlyProperty<T, V> {
  /**
   * Returns the value of the property for the given object.
   * @param thisRef the object for which the value is requested.
   * @param property the metadata for the property.
   * @return the property value.
   */
  public override fun getValue(thisRef: T, property: ValueInvocable<*>): V

  /**
   * Sets the value of the property for the given object.
   * @param thisRef the object for which the value is set.
   * @param property the metadata for the property.
   * @param value the value to set.
   */
  public fun setValue(thisRef: T, property: ValueInvocable<*>, value: V)
}
