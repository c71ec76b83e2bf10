/*
 * Declares six single-letter operations that take WDL requests, a YDL response, a content length
 * or an expectContinue flag; two declare exceptions.
 */
package def.hl;

import def.dl.A0DL;
import def.dl.WDL;
import def.dl.YDL;
import def.jl.UJL;
import def.ol.XOL;

import java.io.IOException;
import java.net.ProtocolException;

public interface CHL {
    void a();

    XOL e(WDL request, long contentLength);

    void d();

    A0DL f(YDL response);

    YDL.AY1 c(boolean expectContinue) throws UJL, ProtocolException;

    void b(WDL request) throws IOException;
}
