/*
 * Builds field-by-field adapters for classes by reflection. The factory method declines raw types
 * not assignable to Object. It then walks the class and each superclass up to Object, keeping
 * fields the excluder allows in either direction. For each field it registers one r per name in an
 * insertion-ordered map. Names come from the c annotation (one primary plus extras) or from the
 * naming policy; only the primary name serializes. A name claimed twice aborts with
 * IllegalArgumentException. The map and the result of a_4.a(token) are passed to a new s.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    private static final String z;
    final com.google.gson.jpush.internal.f a_4;
    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.internal.s c;

    // Decodes the string used in the duplicate field name error.
    static {
        // Each character is XOR-ed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i = 0;
        if (length > i) {
            do {
                char c = toCharArray[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 86;
                        break;
                }
                toCharArray[i] = (char) (key ^ c);
                i++;
            } while (length > i);
        }
        z = new String(toCharArray).intern();
    }

    /**
     * Stores the three collaborators as given.
     */
    public q(com.google.gson.jpush.internal.f constructors, com.google.gson.jpush.j namingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.a_4 = constructors;
        this.b_3 = namingPolicy;
        this.c = excluder;
    }

    // Uses the adapter given by the field's annotation when there is one, else the one from gson.
    static com.google.gson.jpush.al access$2800(q factory, com.google.gson.jpush.k gson, Field field,
            com.google.gson.jpush.a.a token) {
        // If g.a returns null for an annotated field, the code falls back to gson.a(token) as if
        // there were no annotation.
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            com.google.gson.jpush.al adapter = g.a(factory.a_4, gson, token, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return gson.a(token);
    }

    /**
     * Returns the names a field is bound under, primary first. With no c annotation, the list
     * holds just the naming policy's name. Otherwise it holds annotation.a() followed by each
     * entry of annotation.b() in order. For example, a() "id" with b() {"uid"} gives [id, uid].
     */
    private List<String> a(Field field) {
        com.google.gson.jpush.j namingPolicy = this.b_3;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> linkedList = new LinkedList<>();
        if (annotation == null) {
            linkedList.add(namingPolicy.a(field));
        } else {
            linkedList.add(annotation.a());
            String[] extraNames = annotation.b();
            int length = extraNames.length;
            int i = 0;
            while (i < length) {
                linkedList.add(extraNames[i]);
                i++;
            }
        }
        return linkedList;
    }

    private Map<String, t> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> token, Class<?> cls) {
        Map<String, t> linkedHashMap = new LinkedHashMap<>();
        // Interface fields are static by language rule, so an interface gets an empty map.
        if (cls.isInterface()) {
            return linkedHashMap;
        }
        Type declaredType = token.b();
        // Walks up from the requested class, stopping before Object, so subclass fields enter the
        // map first.
        while (cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field excluded in both directions is skipped entirely.
                if (serialize || deserialize) {
                    // Lets reflection read and write private fields.
                    field.setAccessible(true);
                    // Resolves the field's generic type against the current token, so a type
                    // variable of a superclass takes the subclass's concrete argument.
                    Type fieldType = com.google.gson.jpush.internal.b.a(token.b(), cls, field.getGenericType());
                    List<String> fieldNames = a(field);
                    t previous = null;
                    int i = 0;
                    while (i < fieldNames.size()) {
                        String name = fieldNames.get(i);
                        // Only the first name serializes. Once set to false, serialize stays false
                        // for every later name of this field; all names still deserialize.
                        if (i != 0) {
                            serialize = false;
                        }
                        com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
                        boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
                        // put returns the entry previously stored under that name, or null.
                        t replaced = linkedHashMap.put(name, new r(this, name, serialize, deserialize, gson, field, fieldToken, isPrimitive));
                        // previous keeps the first collision for this field, and once non-null it
                        // overrides later results. For names [id, uid] with only uid already
                        // taken, previous is null after id and holds the older uid entry after
                        // uid.
                        if (previous != null) {
                            replaced = previous;
                        }
                        i++;
                        previous = replaced;
                    }
                    if (previous != null) {
                        // Any collision throws, naming the declared type and the g value of the
                        // entry that was displaced.
                        throw new IllegalArgumentException(declaredType + z + previous.g);
                    }
                }
            }
            // Moves to the superclass. Its generic form is resolved against the current token, so
            // inherited field types keep their resolved type arguments.
            token = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(token.b(), cls, cls.getGenericSuperclass()));
            cls = token.a();
        }
        return linkedHashMap;
    }

    /**
     * True only when the excluder rejects neither the field's type nor the field itself for the
     * given direction.
     */
    private boolean a(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        return (excluder.a(field.getType(), serialize) || excluder.a(field, serialize)) ? false : true;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> token) {
        Class<? super T> rawType = token.a();
        // Primitive classes such as int.class are not assignable to Object, so the factory returns
        // null for them.
        if (!Object.class.isAssignableFrom(rawType)) {
            return null;
        }
        // The field map is rebuilt on every call, so each adapter gets its own map.
        return new s<>(this.a_4.a(token), a(gson, token, rawType), (byte) 0);
    }
}
