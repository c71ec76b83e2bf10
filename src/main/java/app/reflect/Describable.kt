/*
 * A marker interface with no members, extended by NamedType.
 */
package app.reflect

interface Describable
