/*
 * Extends Invokable with an arity property giving the function's parameter count.
 */
package app.util3

import app.reflect.Invokable

public interface ArityFunction<R> : Invokable<R> {
    public val arity: Int
}
