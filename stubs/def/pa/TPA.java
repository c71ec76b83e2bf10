// Stand-in for a Firebase internal (an optional provider and its empty value); Firebase is not in this build, so only a merged holder's Firebase case reaches it.
package def.pa;

import def.callback.ALB;
import def.callback.BLB;

public class TPA {
    public ALB.AA1 a;
    public BLB b;
}
