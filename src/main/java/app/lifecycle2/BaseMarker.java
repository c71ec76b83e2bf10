/*
 * Stateless concrete implementation of the empty Marker interface.
 */
package app.lifecycle2;

public class BaseMarker
    implements Marker
{
    
    public BaseMarker()
    {
    }
    
}
