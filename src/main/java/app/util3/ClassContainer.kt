/*
 * Describable that exposes its underlying Java Class through jClass.
 */
package app.util3

import app.reflect.Describable

public interface ClassContainer : Describable {
    public val jClass: Class<*>
}
