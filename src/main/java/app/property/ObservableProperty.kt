/*
 * Property delegate that holds a value and lets subclasses veto or react to writes. setValue
 * passes the old and new values to beforeChange, stores the new value only if it returns true,
 * then calls afterChange. Reads return the stored value.
 */
package app.property

import app.reflect.ValueInvocable

public abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
  public open fun afterChange(property: ValueInvocable<*>, oldValue: V, newValue: V) {
  }

  public open fun beforeChange(property: ValueInvocable<*>, oldValue: V, newValue: V): Boolean {
    return true;
  }

  private var value: V = initialValue;

  public override fun getValue(thisRef: Any?, property: ValueInvocable<*>): V {
    return value;
  }

  public override fun setValue(thisRef: Any?, property: ValueInvocable<*>, value: V) {
    val oldValue = this.value;
    if ((beforeChange(property, oldValue, value)) == false) {
      return;
    }
    this.value = value;
    afterChange(property, oldValue, value);
  }
}
