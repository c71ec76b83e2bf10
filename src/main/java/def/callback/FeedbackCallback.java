/*
 * The feedback form passes the submitted text, the chosen reasons, the photo paths and the star
 * count in one call.
 */
package def.callback;

import app.reason.ReasonType;

import java.util.List;

/** Receives the feedback form on submit: text, the reasons, the photo paths and the stars (-1: none). */
public interface FeedbackCallback {
    void onSubmit(String message, List<ReasonType> reasons, List<String> photos, int rating);
}
