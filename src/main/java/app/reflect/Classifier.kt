/*
 * A marker interface with no members, extended by NamedType and TypeParameter.
 */
package app.reflect

interface Classifier
