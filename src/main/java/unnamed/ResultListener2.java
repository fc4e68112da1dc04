/*
 * Callback that receives a FidelityQuery through its single accept method.
 */
package unnamed;

public interface ResultListener2 {
   void accept(FidelityQuery query);
}
