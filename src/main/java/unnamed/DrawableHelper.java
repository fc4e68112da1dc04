package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each constructor gives target and extra a different meaning, so a method only works on an
 * instance built for it. A FilterDialogOpener (extra) and a FilterOperator (target): applyParams.
 * (The library internals merged in here, kotlin-reflect's type-system context, appcompat's
 * progress-bar drawable helper, RecyclerView's span lookup and protobuf's extension writer, are
 * the libraries' own; nothing in the program builds this class for them.)
 */
public class DrawableHelper implements SettingsListener {

    public Object target;
    public Object extra;

    public DrawableHelper(Method method, Method defaultMethod) {
        this.target = method;
        this.extra = defaultMethod;
    }

    /**
     * extra must be a FilterDialogOpener whose owner is a DataBindingAdapter; target is the chosen
     * FilterOperator.
     */
    @Override
    public void applyParams(HashMap hashMap) {
        DataBindingAdapter adapter =
                (DataBindingAdapter)
                        ((FilterDialogOpener) this.extra).owner;
        adapter.dataSource.clearState();
        String code = (String) hashMap.get("UNVCODE");
        // For IN, the new code is joined to the current FILCRIVALUE. Every other operator replaces
        // the value.
        if ((FilterOperator) this.target == FilterOperator.IN) {
            String current;
            // A non-empty current value gets a trailing comma first. The capacity is its length
            // plus one, for that comma.
            if (!(current =
                    adapter.dataSource
                            .getField(
                                    "FILCRIVALUE")
                            .getValue())
                            .isEmpty()) current = (new StringBuilder(1 + String.valueOf(current).length())).append(current).append(",").toString();
            code = ColumnHelper.joinValues(current, code);
        }
        adapter.dataSource.getField("FILCRIVALUE").setValue(code);
        adapter.dataSource.save(true);
        adapter.notifyDataSetChanged();
    }

    public DrawableHelper() {}
}
