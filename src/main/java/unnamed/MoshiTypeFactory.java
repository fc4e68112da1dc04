/*
 * Moshi JsonAdapterFactory with two behaviours, chosen by the kind passed to the constructor. Kind
 * 0 builds array adapters around an adapter for the component type, which it requests back from
 * Moshi. Any other kind maps built-in types to the StandardJsonAdapters constants and falls back
 * to generated or enum adapters. Returning null tells Moshi to try its next factory; that happens
 * for any annotated request and for any type neither branch recognises.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Set;

public final class MoshiTypeFactory implements JsonAdapterFactory {
   /**
    * Fixed at construction; the switch in create treats only the value 0 specially.
    */
   public final int kind;

   public MoshiTypeFactory(int kind) {
      this.kind = kind;
   }

   // kind 0 handles array types; any other kind handles primitives, boxed types, String, Object and enums
   @Override
   public final JsonAdapter create(Type requestedType, Set annotations, Moshi moshi) {
      int kind = this.kind;
      JsonAdapter adapter = null;
      switch (kind) {
         case 0:
            {
               Type componentType;
               // String[].class gives the component String.class, and a generic array such as
               // List<String>[] gives List<String>. A parameterized type such as List<String>, or
               // a non-array Class (whose getComponentType returns null), leaves componentType
               // null and so yields no adapter.
               if (requestedType instanceof GenericArrayType) {
                  componentType = ((GenericArrayType) requestedType).getGenericComponentType();
               } else if (requestedType instanceof Class) {
                  componentType = ((Class) requestedType).getComponentType();
               } else {
                  componentType = null;
               }
               if (componentType != null && annotations.isEmpty()) {
                  Class rawComponentType = Types.getRawType(componentType);
                  // The component adapter comes from the same Moshi instance, so a nested array
                  // such as int[][] recurses back into this factory for int[].
                  JsonAdapter componentAdapter = moshi.adapter(componentType, Util.NO_ANNOTATIONS, null);
                  // nullSafe lets a JSON null read and write as a null array instead of reaching
                  // ArrayJsonAdapter.
                  adapter = new ArrayJsonAdapter(rawComponentType, componentAdapter).nullSafe();
               }
               return adapter;
            }
         default:
            {
               JsonAdapter shortAdapter = StandardJsonAdapters.SHORT_JSON_ADAPTER;
               JsonAdapter longAdapter = StandardJsonAdapters.LONG_JSON_ADAPTER;
               JsonAdapter intAdapter = StandardJsonAdapters.INTEGER_JSON_ADAPTER;
               JsonAdapter floatAdapter = StandardJsonAdapters.FLOAT_JSON_ADAPTER;
               JsonAdapter doubleAdapter = StandardJsonAdapters.DOUBLE_JSON_ADAPTER;
               JsonAdapter charAdapter = StandardJsonAdapters.CHARACTER_JSON_ADAPTER;
               JsonAdapter byteAdapter = StandardJsonAdapters.BYTE_JSON_ADAPTER;
               JsonAdapter booleanAdapter = StandardJsonAdapters.BOOLEAN_JSON_ADAPTER;
               // Any qualifier annotation leaves adapter null, so an annotation-aware factory can
               // answer instead.
               if (annotations.isEmpty()) {
                  // Primitive classes get the bare adapters, since a primitive can never be null.
                  // The boxed classes further down get nullSafe wrappers, so a null maps to JSON
                  // null.
                  if (requestedType == boolean.class) {
                     adapter = booleanAdapter;
                  } else if (requestedType == byte.class) {
                     adapter = byteAdapter;
                  } else if (requestedType == char.class) {
                     adapter = charAdapter;
                  } else if (requestedType == double.class) {
                     adapter = doubleAdapter;
                  } else if (requestedType == float.class) {
                     adapter = floatAdapter;
                  } else if (requestedType == int.class) {
                     adapter = intAdapter;
                  } else if (requestedType == long.class) {
                     adapter = longAdapter;
                  } else if (requestedType == short.class) {
                     adapter = shortAdapter;
                  } else if (requestedType == Boolean.class) {
                     adapter = booleanAdapter.nullSafe();
                  } else if (requestedType == Byte.class) {
                     adapter = byteAdapter.nullSafe();
                  } else if (requestedType == Character.class) {
                     adapter = charAdapter.nullSafe();
                  } else if (requestedType == Double.class) {
                     adapter = doubleAdapter.nullSafe();
                  } else if (requestedType == Float.class) {
                     adapter = floatAdapter.nullSafe();
                  } else if (requestedType == Integer.class) {
                     adapter = intAdapter.nullSafe();
                  } else if (requestedType == Long.class) {
                     adapter = longAdapter.nullSafe();
                  } else if (requestedType == Short.class) {
                     adapter = shortAdapter.nullSafe();
                  } else if (requestedType == String.class) {
                     adapter = StandardJsonAdapters.STRING_JSON_ADAPTER.nullSafe();
                  } else if (requestedType == Object.class) {
                     adapter = new ObjectJsonAdapter(moshi).nullSafe();
                  } else {
                     Class rawType = Types.getRawType(requestedType);
                     // A generated adapter takes priority over the enum check; if neither applies,
                     // null is returned.
                     JsonAdapter generatedAdapter = Util.generatedAdapter(moshi, requestedType, rawType);
                     if (generatedAdapter != null) {
                        adapter = generatedAdapter;
                     } else if (rawType.isEnum()) {
                        adapter = new EnumJsonAdapter(rawType).nullSafe();
                     }
                  }
               }
               return adapter;
            }
      }
   }
}
