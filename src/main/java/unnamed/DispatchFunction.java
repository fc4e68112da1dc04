/*
 * Eight shared instances, each of arity 1, cover caseIds 0 to 7, and invoke casts its single
 * argument to the type its case expects. Every case calls getClass() on the argument first, which
 * throws NullPointerException for a null argument before any work is done. The cases return
 * wrappers, lookups or a single contact item, and case 1 always returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Single function class; {@code caseId} selects the operation performed by {@link #invoke(Object)}.
 */
public final class DispatchFunction extends BaseFunction implements Callback3 {

    public static final DispatchFunction CLASS_WRAP = new DispatchFunction(1, 0);
    public static final DispatchFunction UNIT_ACTION = new DispatchFunction(1, 1);
    public static final DispatchFunction ROUTE_TO_MAP = new DispatchFunction(1, 2);
    public static final DispatchFunction FIRST_HANDLER = new DispatchFunction(1, 3);
    public static final DispatchFunction STATE_VALUE = new DispatchFunction(1, 4);
    public static final DispatchFunction CLOSE_HANDLER = new DispatchFunction(1, 5);
    public static final DispatchFunction TYPE_LOOKUP = new DispatchFunction(1, 6);
    public static final DispatchFunction CLASS_DESCRIPTOR = new DispatchFunction(1, 7);
    /**
     * Fixed at construction; it alone decides which branch invoke runs.
     */
    public final int caseId;

    public DispatchFunction(int arity, int caseId) {
        super(arity);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseId) {
            case 0:
                Class<?> it = (Class<?>) obj;
                it.getClass();
                return new ClassWrapper(it);
            case 1:
                ((ValueParameterSource) obj).getClass();
                return null;
            case 2:
                ErrorInfo2 error = (ErrorInfo2) obj;
                error.getClass();
                return SheetStateCallbackBase.from(error);
            case 3:
                NamedTypeNode namedTypeNode = (NamedTypeNode) obj;
                namedTypeNode.getClass();
                return namedTypeNode.unwrapped();
            case 4:
                ItemRepository resolverRepo = (ItemRepository) obj;
                resolverRepo.getClass();
                // Reads property 0 of PropertyTable from the ITEMS query's entries as a list,
                // keeps only the ContactItem elements, and hands the filtered list to findSingle.
                Iterable iterable = (List) PropertyAccess.read(resolverRepo.queryItems(QueryKeys.ITEMS).entries, PropertyTable.properties[0]);
                ArrayList<ContactItem> listContacts = new ArrayList<>();

                // Elements of other types are dropped silently instead of failing the cast.
                for (Object element : iterable) {
                    if (element instanceof ContactItem) {
                        listContacts.add((ContactItem) element);
                    }
                }

                return (ContactItem) CollectionUtils.findSingle(listContacts);
            case 5:
                ErrorType errorType = (ErrorType) obj;
                errorType.getClass();
                return errorType.getPropertyNames();
            case 6:
                ElementRef elementRef = (ElementRef) obj;
                elementRef.getClass();
                return elementRef.ofType(DataType.INT);
            // Reached by caseId 7 and by any caseId outside 0 to 6, so an instance built with an
            // unknown id behaves like CLASS_DESCRIPTOR.
            default:
                Class<?> clazz = (Class<?>) obj;
                clazz.getClass();
                return ClassCache.get(clazz);
        }
    }
}
