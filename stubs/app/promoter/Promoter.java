// Stand-in for the cross-promotion SDK ("Promoter") and its init listener.
package app.promoter;

public class Promoter {
    public interface InitDataListener {
        void onPromoterInitData(boolean success);
    }
}
