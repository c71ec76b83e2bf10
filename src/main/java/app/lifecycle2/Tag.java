package app.lifecycle2;

/**
 * Interface for Tag
 * 
 */
public interface Tag
{        
}
