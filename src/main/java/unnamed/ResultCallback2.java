/*
 * A single-method callback that receives a ResultContext together with a TypedValue2.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(ResultContext result, TypedValue2 typedValue);
}
