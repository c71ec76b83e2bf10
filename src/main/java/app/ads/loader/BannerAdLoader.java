/*
 * Abstract AdLoader subtype that adds no members of its own.
 */
package app.ads.loader;

public abstract class BannerAdLoader extends AdLoader {
}
