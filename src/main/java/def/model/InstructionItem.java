/*
 * Fields start at Java defaults: type 0, null texts and expanded false. A new row is therefore a
 * collapsed question, not a header.
 */
package def.model;

/** A row of the FAQ list: a header (type -1) or a question with its answer. */
public class InstructionItem {
    public int type;
    public int iconRes;
    public float iconAlpha;
    public CharSequence title;
    public CharSequence body;
    public boolean expanded;
}
