/*
 * Three shared constant instances each pair a JSON key with a string resource. The constructor
 * sets questionText and questionRes to the same id, so they always agree.
 */
package def.model;

import java.io.Serializable;

import selravex.applockfinger.fingerprintapplock.R;

/** One of the fixed security questions; answer is the stored answer once read. */
public class SecurityQuestion implements Serializable {
    public static final SecurityQuestion FAVORITE_COLOR = new SecurityQuestion("favorite_color", R.string.security_question_favorite_color);
    public static final SecurityQuestion PAT_NAME = new SecurityQuestion("pat_name", R.string.security_question_pat_name);
    public static final SecurityQuestion LUCKY_NUMBER = new SecurityQuestion("lucky_number", R.string.security_question_lucky_number);

    /** The key in the stored JSON ("set_security_question"). */
    public final String key;
    /** The question's string resource. */
    public final int questionRes;
    public final int questionText;
    /**
     * The shared constants are mutable through answer, so an answer set on FAVORITE_COLOR is seen
     * by every holder of that constant.
     */
    public String answer;

    public SecurityQuestion(String key, int questionRes) {
        this.key = key;
        this.questionRes = questionRes;
        this.questionText = questionRes;
    }
}
