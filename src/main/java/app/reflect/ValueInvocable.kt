/*
 * An Invocable subtype with no members of its own, which Property and Accessor build on.
 */
package app.reflect

interface ValueInvocable<V> : Invocable<V>
