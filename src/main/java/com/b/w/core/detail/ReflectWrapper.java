package com.b.w.core.detail;

import java.lang.reflect.Field;

/** A value reached by reflection: field(name) reads a field, private or inherited, of the value. */
public class ReflectWrapper {
    public final Object value;

    private ReflectWrapper(Object value) {
        this.value = value;
    }

    public static ReflectWrapper of(Object value) {
        return new ReflectWrapper(value);
    }

    /** The field's value, or null when the value has no field of that name. */
    public ReflectWrapper field(String name) throws IllegalAccessException {
        for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return of(field.get(value));
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            }
        }
        return null;
    }

    /** The value when it is of the given type, else null. */
    public Object get(Class<?> type) {
        return type.isInstance(value) ? value : null;
    }
}
