/*
 * Implements BT1 and holds b, whose onQuery the dispatch runnables call.
 */
package app.dispatch;

import def.sqlite.BT1;

public final class ZP1 implements BT1 {
    public E0P1.DE1 b;
}
