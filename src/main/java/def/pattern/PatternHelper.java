/*
 * Two static helpers turn an ordered list of grid cells into text. patternToString joins the cell
 * indices, and patternKey hashes that text with SHA-1 into lowercase hex for storing and
 * comparing. The key depends only on which cells were drawn and in what order.
 */
package def.pattern;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/** Turns a drawn pattern into the strings it is stored and compared as. */
public final class PatternHelper {
    private PatternHelper() {
    }

    /**
     * Each cell as its index row * columns + column, in drawing order; on the 3 x 3 grid the dots
     * are 0..8 from the top left, so an L down the left side and along the bottom is "03678".
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Cell cell : pattern) {
            // On the 3 x 3 grid every index is a single digit, so the text cannot be misread; cell
            // (2,1) gives 2 * 3 + 1 = 7.
            sb.append(cell.row * view.getColumnCount() + cell.column);
        }
        return sb.toString();
    }

    /** The SHA-1 digest (hex) of patternToString: two drawings are the same when their keys are. */
    public static String patternKey(PatternLockView view, List<PatternLockView.Cell> pattern) {
        String text = patternToString(view, pattern);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two characters and the key is 40
                // characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If the runtime has no SHA-1, the plain digit text serves as the key.
            return text;
        }
    }
}
