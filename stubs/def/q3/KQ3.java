// Stand-in for Play Billing's ProductDetailsResponseListener.
package def.q3;

import java.util.List;

public interface KQ3 {
    void a(FQ3 result, List<JQ3> productDetails);
}
