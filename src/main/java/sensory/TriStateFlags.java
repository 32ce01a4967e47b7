/*
 * Holds three public text flags that start as "none" and become "yes" or "no" when their setter is
 * called with true or false.
 */
package sensory;

public final class TriStateFlags {

    public String stateA;
    public String stateB;
    public String stateC;

    public TriStateFlags() {
        stateA = "none";
        stateB = "none";
        stateC = "none";
    }

    public final void setStateA(boolean b) {
        stateA = b ? "yes" : "no";
    }

    public final void setStateB(boolean b) {
        stateB = b ? "yes" : "no";
    }

    public final void setStateC(boolean b) {
        stateC = b ? "yes" : "no";
    }

}
