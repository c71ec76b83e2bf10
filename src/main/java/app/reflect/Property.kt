/*
 * A value that can be called with no arguments, paired with a Setter of the same value type.
 */
package app.reflect

interface Property<V> :
    ValueInvocable<V>, () -> V {

    val setter: Setter<V>

    interface Setter<V> : ReturningInvocable<V>, () -> V
}
