// Stand-in for ExoPlayer's metadata type (the first-commit copy under app/media/model is left out); only a merged holder's ExoPlayer case names it.
package app.media.model;

public class Metadata {
}
