/*
 * Holds a single RegistryHolder that is created eagerly when the class is initialised.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class RegistryHolder {
   
   public static final RegistryHolder instance;
   

   
   
   
   
   

   
   static {
      RegistryHolder holder = new RegistryHolder();
      new LinkedHashMap<>();
      instance = holder;
   }
   
  
}
