/*
 * Combines an accumulator with a context element in one of two ways chosen by mode. Mode 0 adds
 * the element to an ExecutionContext. Any other mode folds ThreadStateElement occurrences into a
 * count, and leaves other elements unchanged.
 */
package unnamed;

public final class CombineFunction implements BinaryFunction {
    public final int mode;

    public CombineFunction(int n) {
        this.mode = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(mode) {
            case 0:
                return ((ExecutionContext)obj).plus((ContextElement)obj2);
            default: {
                ContextElement element = (ContextElement)obj2;
                if(element instanceof ThreadStateElement) {
                    Integer count;
                    if(!(obj instanceof Integer)) {
                        count = null;
                    } else {
                        count = (Integer)obj;
                    }
                    // A non-Integer accumulator counts as 1 and becomes 2. Integer 0 is replaced
                    // by the element itself. Integer 3 becomes 4.
                    int intValue = 1;
                    if(count != null) {
                        intValue = count.intValue();
                    }
                    if(intValue == 0) {
                        obj = element;
                    } else {
                        obj = intValue + 1;
                    }
                }
                return obj;
            }
        }
    }
}
