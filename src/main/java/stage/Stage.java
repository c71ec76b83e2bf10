/*
 * Four constants whose ordinals follow declaration order, from BASE at 0 to OUTPUT at 3.
 */
package stage;

public enum Stage {
    BASE, SENSOR, VIEW, OUTPUT
}
