// Stand-in for androidx.cardview's package-private CardViewImpl (the API-level card background strategy).
package def.cardview;

public interface CardViewImpl {
    float getRadius(CardViewDelegate cardView);

    float getMaxElevation(CardViewDelegate cardView);

    void setMaxElevation(CardViewDelegate cardView, float maxElevation);
}
