package app.lifecycle2;

/**
 * Marker interface.
 * 
 */
public interface Marker
{        
}
