package unnamed;

import com.nimbusds.jose.shaded.gson.InstanceCreator;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * One class that serves three roles, and the meaning of both fields depends on which interface
 * method is called.
 */
public final class ParamBinder implements ParamSelectionListener, ObjectConstructor, ElementVisitable {
    public final Object name;
    public final Object owner;

    public ParamBinder(Object owner, Object name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object construct() {
        return ConstructorConstructor.j((InstanceCreator<?>) owner, (Type) name);
    }

    @Override
    public void visitAll(ElementVisitor visitor) {
        // Visits owner first and then name, so the visitor sees them in that order.
        ElementVisitable first = (ElementVisitable) owner;
        ElementVisitable second = (ElementVisitable) name;
        first.visitAll(visitor);
        second.visitAll(visitor);
    }

    @Override
    public void bindParameters(HashMap map) {
        Act_NewCustomer activity = (Act_NewCustomer) owner;
        String parameterCode = (String) name;

        // Puts the record in edit mode before the field is written; name is the field code.
        activity.session.customerTable.edit();
        // Writes the chosen parameter's PARCODEPARAM value into the field.
        activity.session.customerTable.getField(parameterCode).setValue((String) map.get("PARCODEPARAM"));
    }
}
