package app.model;

/** An entry of a media grid: a media file (MediaItem) or another kind of grid entry. */
public abstract class BaseMediaItem {
}
