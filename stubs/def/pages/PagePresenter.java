// Stand-in for a library internal (a presenter that handles queued items) that only merged holders' library cases reach.
package def.pages;

public class PagePresenter {
    public void apply(Object key, Object value) { }
    public void handleItem(Object item, Object extra) { }
    public static class ItemHolder { public Object key; public Object value; public Object item; public Object extra; }
}
