/*
 * Value supplier whose invoke result depends on a kind number fixed at construction, reading the
 * payload as a different type for each kind. The kinds build a holder from a source's items, read
 * a lazy owner's state, clone model data, map argument values, describe level settings as strings,
 * and wrap modules or scopes. Others resolve a reflected type, concatenate or list scope names,
 * compile a pattern, or find a text view in a toast or text field. A payload of the wrong type
 * fails with ClassCastException. Every throwable, checked ones included, leaves through rethrow
 * unchanged.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.widget.TextView;

import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class FactorySupplier extends BaseFunction implements ValueSupplier {
    /**
     * Selects the branch in invoke: 0 to 11 have their own cases, and any other value falls
     * through to the text-field lookup.
     */
    public final int kind;
    public final Object payload;

    public FactorySupplier(Object payload, int kind) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            int kind = this.kind;
            Object payload = this.payload;
            switch (kind) {
                case 0:
                    return new ItemCollectionHolder(((ItemSource)payload).getItems());
                case 1:
                    // Takes the value of the owner's lazyState and returns its current field.
                    return ((OwnerState)((LazyOwner)payload).lazyState.getValue()).current;
                case 2:
                    // Builds a fresh ModelData from its declared fields; each ValueHolder field
                    // gets a new holder with the same value but owned by the clone, while other
                    // fields are not copied.
                    ModelData modelData = ((ModelWrapper)payload).data;
                    ModelData clone = new ModelData();
                    Field[] fields = ModelData.class.getDeclaredFields();
                    // The getClass calls act only as null checks, throwing NullPointerException on
                    // null.
                    fields.getClass();
                    for (Field field : fields) {
                        // Static fields are skipped, so shared class state is neither read nor
                        // overwritten.
                        if (!Modifier.isStatic(field.getModifiers())) {
                            // Needed to read and write private fields through reflection.
                            field.setAccessible(true);
                            Object value = field.get(modelData);
                            ValueHolder valueHolder = (value instanceof ValueHolder) ? (ValueHolder) value : null;
                            if (valueHolder != null) {
                                String name = field.getName();
                                name.getClass();
                                StringHelpers.hasPrefix(name, "is", false);
                                ListScope classRef = ReflectionAccess.factory.classFor(ModelData.class);
                                String getterName = field.getName();
                                if (getterName.length() > 0) {
                                    getterName = Character.toUpperCase(getterName.charAt(0)) + getterName.substring(1);
                                }
                                new PropertyRef(classRef, field.getName(), "get".concat(getterName));
                                Object valor = valueHolder.value;
                                field.set(clone, new ValueHolder(valor, clone));
                            }
                        }
                    }
                    // Appends the two excluded-name constants to the clone's existing ones, then
                    // sets locked before wrapping the clone.
                    Iterable annotations = (Iterable) ArrayHelpers.listOf(new QualifiedName[]{NameConstants.DEFAULT_EXCLUDED, NameConstants.EXTRA_EXCLUDED});
                    clone.setExcludedNames(CommonUtils.concat(clone.getExcludedNames(), annotations));
                    clone.locked = true;
                    return new ModelWrapper(clone);
                case 3:
                    // Only single and array arguments are mapped; any other argument, or a null
                    // mapping, yields the empty-map holder instead of a one-entry map keyed by
                    // ArgumentNames.VALUE.
                    ArgumentValue argument = ((AllValueArgumentsDescriptor)payload).argument;
                    LazyList arrayList = null;
                    if (argument instanceof SingleArgument) {
                        Map map = TargetMapper.TARGETS;
                        arrayList = TargetMapper.map(((SingleArgument)argument).getEntry());
                    }
                    else if (argument instanceof ArrayArgument) {
                        Map map = TargetMapper.TARGETS;
                        arrayList = TargetMapper.map(BaseFormatter.unwrap(argument));
                    }
                    return arrayList == null ? EmptyMapHolder.INSTANCE : Collections.singletonMap(ArgumentNames.VALUE, arrayList);
                case 4:
                    // Order is the global description, then under-migration: plus the migration
                    // description when present, then @key:description per user-defined entry;
                    // descriptions warn, strict and a→ignore give [warn, under-migration:strict,
                    // @a:ignore].
                    LevelSettings headerController = (LevelSettings)payload;
                    StringListBuilder list = new StringListBuilder(10);
                    list.add(headerController.global.getDescription());
                    LevelHolder trailingHeaderHolder = headerController.migration;
                    if (trailingHeaderHolder != null) {
                        // String.valueOf turns a null description into the text null.
                        list.add("under-migration:".concat(String.valueOf(trailingHeaderHolder.getDescription())));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) headerController.userDefined.entrySet()) {
                         list.add("@" + entry.getKey() + ":" + ((LevelHolder)entry.getValue()).getDescription());
                    }
                    return (String[]) BaseFormatter.toList(list).toArray(new String[0]);
                case 5:
                    ModuleInfo module = (ModuleInfo)payload;
                    return new ModuleScope(module);
                case 6:
                    ScopesHolder scopesHolder = (ScopesHolder)payload;
                    return new ScopesView(scopesHolder);
                case 7:
                    TypeHolder dynamicQueriesPredicates = (TypeHolder)payload;
                    SoftLazyValue softLazyValue = dynamicQueriesPredicates.typeProvider;

                    // A missing typeProvider gives null, which the following getClass turns into
                    // NullPointerException before fromType runs.
                    Type value = softLazyValue != null ? (Type) softLazyValue.invoke() : null;
                    value.getClass();

                    return ReflectTypes.fromType(value);
                case 8:
                    // Casting to ChainedScope makes other scope types fail here, even though only
                    // ScopeBase methods are used.
                    ScopeBase classNamedReference = (ChainedScope) payload;
                    return CommonUtils.concat(classNamedReference.primaryNames(), classNamedReference.secondaryNames());
                case 9:
                    return ((ScopeBase)payload).getContents(KindFilter.ALL, null);
                case 10:
                    String encodedPattern = ((PatternSource)payload).pattern;
                    // A null pattern string yields null; an invalid one throws
                    // PatternSyntaxException, which is rethrown unchanged.
                    return encodedPattern != null ? Pattern.compile(encodedPattern) : null;
                case 11:
                    // The toast lookup uses the app's id, while the text-field lookup below uses
                    // the design library's id.
                    return (TextView)((SumUpNotificationToast)payload).findViewById(R.id.text_toast);
                default:
                    return (TextView)((SumUpTextField)payload).findViewById(com.fenvevo.designlib.R.id.textfield_view_name);
            }
        } catch (Throwable undeclared) {
            // Routing through the generic helper lets checked exceptions such as
            // IllegalAccessException leave invoke without being declared or wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so the erased cast lets the original
     * throwable propagate; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
