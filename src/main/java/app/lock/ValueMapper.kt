/*
 * Same shape as KeyMapper: a function from P to R.
 */
package app.lock

public interface ValueMapper<in P, out R> : (P) -> R
