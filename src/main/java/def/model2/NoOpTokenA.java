/*
 * An empty class with no fields or methods, used only as its type.
 */
package def.model2;

public class NoOpTokenA {
}
