/*
 * Combines several TextMapPropagators into one. Extract passes the context through each of them in
 * list order, so each one sees the output of the one before; inject has every propagator write
 * into the same carrier. fields() returns the union of their field names, built once in the
 * constructor.
 */
package unnamed;

import io.opentelemetry.context.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MultiTextMapPropagator implements TextMapPropagator {

  public final TextMapPropagator[] textMapPropagators;
  public final List<String> fields;

  public MultiTextMapPropagator(ArrayList<TextMapPropagator> textMapPropagators) {
    int numOfPropagators = textMapPropagators.size();
    this.textMapPropagators = new TextMapPropagator[numOfPropagators];
    textMapPropagators.toArray(this.textMapPropagators);

    // LinkedHashSet drops duplicates and keeps first-seen order: if two propagators both list
    // traceparent, it appears once.
    Set<String> fieldSet = new LinkedHashSet<>();
    for (int i = 0; i < numOfPropagators; i++) {
      fieldSet.addAll(this.textMapPropagators[i].fields());
    }
    this.fields = Collections.unmodifiableList(new ArrayList<>(fieldSet));
  }

  @Override
  public Context extract(Context context, Object carrier, TextMapGetter getter) {
    // A null context returns the storage's root context without running any propagator.
    if (context == null) {
      return ContextStorageHolder.storage.root();
    }

    for (TextMapPropagator textMapPropagator : textMapPropagators) {
      context = textMapPropagator.extract(context, carrier, getter);
    }
    return context;
  }

  @Override
  public void inject(Context context, Object carrier, TextMapSetter setter) {
    // Nothing is injected when the context or the setter is missing.
    if (context == null || setter == null) {
      return;
    }

    for (TextMapPropagator textMapPropagator : textMapPropagators) {
      textMapPropagator.inject(context, carrier, setter);
    }
  }

  @Override
  public Collection<String> fields() {
    return fields;
  }

  @Override
  public String toString() {
    return "MultiTextMapPropagator{"
            + "textMapPropagators="
            + Arrays.toString(textMapPropagators)
            + '}';
  }
}
