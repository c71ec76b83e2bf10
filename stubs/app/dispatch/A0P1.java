// Stand-in for a Room internal (QueryInterceptorDatabase, b = its query callback); Room keeps it internal, so only merged holders' Room cases reach it.
package app.dispatch;

public class A0P1 {
    public final java.util.List<Object> b = new java.util.ArrayList<>();
}
