/*
 * Part of the firebase-database stand-in (see FirebaseDatabase): turns what the app writes (maps,
 * lists, strings, numbers, booleans, plain objects stored by field name) into the stored tree, and
 * the tree back into the types the app reads.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DataConverter {

    /** Keys that are 32-bit whole numbers come first, in numeric order, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer numberA = asNumber(a);
        Integer numberB = asNumber(b);
        if (numberA != null && numberB != null) {
            return numberA.compareTo(numberB);
        }
        if (numberA != null || numberB != null) {
            return numberA != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    /** Missing values first, then booleans, numbers, text and objects. */
    static final Comparator<Object> VALUE_ORDER = (a, b) -> {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    };

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    private static Integer asNumber(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value.equals(ServerValue.TIMESTAMP)) {
            // Uses the local clock, whereas Firebase fills this timestamp from server time.
            return System.currentTimeMillis();
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(index++), item);
            }
        } else {
            try {
                // Writes every non-static, non-transient field, private ones too, where the
                // Firebase mapper uses public fields and getters and honours @Exclude and
                // @PropertyName.
                for (Field field : fields(value.getClass())) {
                    put(node, field.getName(), field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Can't store " + value.getClass(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            node.put(key, data);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object fromData(Object data, Type type) {
        if (data == null) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == Object.class || raw == String.class || raw == Boolean.class || raw == boolean.class) {
            return check(data, raw == boolean.class ? Boolean.class : raw);
        }
        if (raw == Long.class || raw == long.class) {
            return ((Number) check(data, Number.class)).longValue();
        }
        if (raw == Integer.class || raw == int.class) {
            // Wraps silently when the value is outside int range, where the Firebase mapper
            // throws.
            return ((Number) check(data, Number.class)).intValue();
        }
        if (raw == Double.class || raw == double.class) {
            return ((Number) check(data, Number.class)).doubleValue();
        }
        Map<String, Object> node = asMap(check(data, Map.class));
        if (List.class.isAssignableFrom(raw)) {
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object item : node.values()) {
                list.add(fromData(item, itemType));
            }
            return list;
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field field : fields(raw)) {
                if (node.containsKey(field.getName())) {
                    field.set(object, fromData(node.get(field.getName()), field.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't read " + raw, e);
        }
    }

    private static Object check(Object data, Class<?> type) {
        if (!type.isInstance(data)) {
            // Throws IllegalArgumentException where firebase-database throws DatabaseException.
            throw new IllegalArgumentException("Failed to convert value of type " + data.getClass().getName() + " to " + type.getSimpleName());
        }
        return data;
    }
}
