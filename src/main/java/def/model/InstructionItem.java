package def.model;

/** A row of the FAQ list: a header or a question with its answer. */
public class InstructionItem {
    public int type;
    public int iconRes;
    public int title;
    public int content;
    public boolean expanded;
}
