/*
 * A Property that is also a ValueInvocable, adding no members of its own.
 */
package app.reflect

interface SimpleProperty<V> :
    Property<V>, ValueInvocable<V>
