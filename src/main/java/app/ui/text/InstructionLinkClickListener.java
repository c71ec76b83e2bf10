/*
 * No method is overridden, so the class relies only on bodies declared by LinkClickListener
 * itself; it just carries the two references.
 */
package app.ui.text;

import app.adapter.InstructionAdapter;
import def.model.InstructionItem;

/** The link listener of one FAQ row: the adapter that shows it and the row's item. */
public class InstructionLinkClickListener implements InstructionAdapter.LinkClickListener {
    public final InstructionAdapter this$0;
    public final InstructionItem val$a;

    public InstructionLinkClickListener(InstructionAdapter adapter, InstructionItem item) {
        this.this$0 = adapter;
        this.val$a = item;
    }
}
