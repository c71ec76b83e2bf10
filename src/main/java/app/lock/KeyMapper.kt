/*
 * A function from P to R; P is only consumed and R only produced.
 */
package app.lock

public interface KeyMapper<in P, out R> : (P) -> R
