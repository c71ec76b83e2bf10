/*
 * Example: tapping the third of five stars sets rating 3, checks stars one to three and unchecks
 * four and five. Tapping it again changes nothing, and a star that is not in the list is ignored.
 */
package def.stars;

import cylalin.appcompat.widget.StarCheckView;

import java.util.List;

/**
 * The row of stars in rating order (first = 1 star). A tap on a star checks it and every star
 * before it; the rating is the number checked.
 */
public class StarRatingGroup {
    public final List<StarCheckView> stars;
    public int rating;

    public StarRatingGroup(List<StarCheckView> stars) {
        this.stars = stars;
    }

    public void onStarClicked(StarCheckView star) {
        int index = stars.indexOf(star);
        if (index < 0) {
            return;
        }
        rating = index + 1;
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setChecked(i <= index);
        }
    }

    public int getRating() {
        return rating;
    }
}
