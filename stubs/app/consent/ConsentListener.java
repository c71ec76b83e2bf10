// Stand-in for the consent SDK's result listener; the stand-in manager never calls it.
package app.consent;

public interface ConsentListener {
}
