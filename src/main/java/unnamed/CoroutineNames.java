/*
 * Holds SUSPEND_FQ_NAME, built from "kotlin.suspend", and builds one more object when the class
 * loads.
 */
package unnamed;

public abstract class CoroutineNames {
    public static final qr2 SUSPEND_FQ_NAME = new qr2("kotlin.suspend");

    static {
        new bk0(ft5.k, wc4.e("suspend"));
    }
}
