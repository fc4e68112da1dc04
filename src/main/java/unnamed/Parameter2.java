/*
 * Describes a parameter declaration: its owner, position, upper bounds, variance, reified and
 * crossinline flags, and its original.
 */
package unnamed;

import java.util.List;

public interface Parameter2 extends Classifier
{
    ModuleContext getContainingDeclaration();
    
    boolean isReified();
    
    Parameter2 getOriginal();
    
    int getIndex();
    
    List getUpperBounds();
    
    boolean isCrossinline();
    
    Variance3 getVariance();
}
