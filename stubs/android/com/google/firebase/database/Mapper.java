// Part of the stand-in for the Firebase Realtime Database client: converts Java objects to tree
// nodes and back. An object's properties are its public getters (getX/isX) and public fields,
// named as the getter without its prefix, first letters lower-cased; @Exclude leaves one out.
// Reading uses the no-arg constructor, then a public setter, else the field of that name.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        // A Character becomes a one-character String here, while the Firebase client refuses
        // Characters and throws.
        if (o instanceof Character || o instanceof Enum) return o.toString();
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e18 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) return ((Number) o).longValue();
        TreeMap<String, Object> node = new TreeMap<>(Tree.KEY_ORDER);
        if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return System.currentTimeMillis();
            // Any key is turned into a String with String.valueOf here, while the Firebase client
            // throws on maps whose keys are not Strings.
            for (Map.Entry<?, ?> e : map.entrySet()) put(node, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection || o.getClass().isArray()) {
            Object array = o instanceof Collection ? ((Collection<?>) o).toArray() : o;
            for (int i = 0; i < Array.getLength(array); i++) put(node, String.valueOf(i), Array.get(array, i));
        } else {
            Set<String> excluded = new HashSet<>();
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Exclude.class)) excluded.add(f.getName().toLowerCase());
                }
            }
            try {
                for (Method m : o.getClass().getMethods()) {
                    String name = getterProperty(m);
                    if (name != null && !excluded.contains(name.toLowerCase())) put(node, name, m.invoke(o));
                }
                for (Field f : o.getClass().getFields()) {
                    if (isProperty(f) && !node.containsKey(f.getName())) put(node, f.getName(), f.get(o));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize object: " + e, e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object v = toTree(value);
        if (v != null) node.put(key, v);
    }

    private static boolean isProperty(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class);
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.isBridge()
                || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)) return null;
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) return decapitalize(n.substring(3));
        boolean bool = m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class;
        if (bool && n.startsWith("is") && n.length() > 2) return decapitalize(n.substring(2));
        return null;
    }

    private static String decapitalize(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** A map whose keys are 0..n (some may be missing) reads back as a list. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object k : map.keySet()) {
            String key = (String) k;
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) result.put((String) e.getKey(), toPlain(e.getValue()));
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromTree(Object node, Type type) {
        if (node == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return toPlain(node);
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            if (raw == String.class ? node instanceof String : node instanceof Boolean) return node;
            throw failure(node, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node instanceof Number)) throw failure(node, raw);
            Number n = (Number) node;
            // Each narrowing here just truncates or wraps, so 1.5 read as int gives 1 and
            // 5000000000 wraps, while the Firebase client throws for a fractional value read into
            // an integer type and for a value outside the 32-bit range.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            if (raw == byte.class || raw == Byte.class) return n.byteValue();
            throw failure(node, raw);
        }
        if (raw.isEnum()) return Enum.valueOf((Class) raw, (String) node);
        if (!(node instanceof Map)) throw failure(node, raw);
        Map<?, ?> map = (Map<?, ?>) node;
        try {
            if (Map.class.isAssignableFrom(raw)) {
                Map result = raw.isAssignableFrom(HashMap.class) ? new HashMap() : (Map) newInstance(raw);
                for (Map.Entry<?, ?> e : map.entrySet()) result.put(e.getKey(), fromTree(e.getValue(), typeArgument(type, 1)));
                return result;
            }
            // Arrays are filled here, in the order of the map's values, while the Firebase client
            // refuses to convert to arrays.
            if (raw.isArray()) {
                Object array = Array.newInstance(raw.getComponentType(), map.size());
                int i = 0;
                for (Object v : map.values()) Array.set(array, i++, fromTree(v, raw.getComponentType()));
                return array;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                Collection result = raw.isAssignableFrom(ArrayList.class) ? new ArrayList()
                        : raw.isAssignableFrom(HashSet.class) ? new HashSet() : (Collection) newInstance(raw);
                for (Object v : map.values()) result.add(fromTree(v, typeArgument(type, 0)));
                return result;
            }
            Object bean = newInstance(raw);
            for (Map.Entry<?, ?> e : map.entrySet()) setProperty(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + raw.getName() + ": " + e, e);
        }
    }

    private static void setProperty(Object bean, String key, Object node) throws ReflectiveOperationException {
        for (Method m : bean.getClass().getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)
                    && decapitalize(n.substring(3)).equalsIgnoreCase(key)) {
                m.invoke(bean, fromTree(node, m.getGenericParameterTypes()[0]));
                return;
            }
        }
        // A key that matches no setter and no field is skipped silently here, while the Firebase
        // client logs a warning naming the missing property.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isProperty(f) && f.getName().equalsIgnoreCase(key)) {
                    f.setAccessible(true);
                    f.set(bean, fromTree(node, f.getGenericType()));
                    return;
                }
            }
        }
    }

    private static Object newInstance(Class<?> c) throws ReflectiveOperationException {
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int i) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i < args.length) return args[i];
        }
        return Object.class;
    }

    private static RuntimeException failure(Object node, Class<?> target) {
        return new RuntimeException("Failed to convert value of type " + node.getClass().getName()
                + " to " + target.getName());
    }
}
