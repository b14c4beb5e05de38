/*
 * Reflection helpers. invokeStaticMethod calls a static method by class name. The find* methods
 * look up declared constructors, fields and methods, trying Class's API directly and, if that
 * throws, calling Class's own getDeclared* method through reflection; results come back
 * accessible. makeFieldAccessible also clears FINAL from a field's modifier flags, and copyFields
 * uses findFields to copy values from source to target up the class chain. Lookups print the stack
 * trace and return null on failure instead of throwing.
 */
package com.dorvolin.sdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * 调用类中的静态方法
     *
     * @param clzName             类名
     * @param methodName          方法名
     * @param methodParamTypes    方法参数类型
     * @param methodParamValues   传递的的参数，可变长度
     */
    public static Object invokeStaticMethod(String clzName, String methodName, Class<?>[] methodParamTypes, Object... methodParamValues) {
        try {
            Class<?> clz = Class.forName(clzName);
            if (clz != null) {
                // getDeclaredMethod sees only methods declared on that class, not inherited ones,
                // and needs the exact parameter types.
                Method method = clz.getDeclaredMethod(methodName, methodParamTypes);
                if (method != null) {
                    method.setAccessible(true);
                    // The receiver is null because the method is static; a void method yields
                    // null, the same as a failure.
                    return method.invoke(null, methodParamValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @SafeVarargs
    public static Constructor findConstructor(Class clazz, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }

        try {
            Constructor c;
            try {
                c = clazz.getDeclaredConstructor(parameterTypes);
                if (!c.isAccessible()) {
                    c.setAccessible(true);
                }
            } catch (Exception e) {
                // Fallback calls Class.getDeclaredConstructor reflectively; the (Object) cast
                // passes the type array as one argument instead of spreading it as varargs.
                c = (Constructor) Class.class.getDeclaredMethod("getDeclaredConstructor", Class[].class).invoke(clazz, (Object) parameterTypes);
                c.setAccessible(true);
            }
            return c;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static Constructor[] findConstructors(Class clazz) {
        if (clazz == null) {
            return null;
        }

        try {
            Constructor[] cons;
            try {
                cons = clazz.getDeclaredConstructors();
                // An empty result is treated as a failure so that the reflective fallback below
                // runs.
                if (cons == null || cons.length <= 0) {
                    throw new Exception("没找到构造函数");
                }
            } catch (Exception e) {
                cons = (Constructor[]) Class.class.getDeclaredMethod("getDeclaredConstructors").invoke(clazz);
            }
            return cons;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static Field findField(Class clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }

        try {
            Field field;
            try {
                field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                // Beyond access checks, this also clears the final flag so the field can be
                // written.
                makeFieldAccessible(field);
            } catch (Exception e) {
                field = (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(clazz, fieldName);
                makeFieldAccessible(field);
            }
            return field;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static Field[] findFields(Class clazz) {
        if (clazz == null) {
            return null;
        }

        try {
            // Always takes the reflective path; every field found is made accessible and
            // non-final, and an empty array is returned unchanged.
            Field[] fields = (Field[]) Class.class.getDeclaredMethod("getDeclaredFields").invoke(clazz);

            if (fields != null && fields.length > 0) {
                for (Field f : fields) {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    makeFieldAccessible(f);
                }
            }


            return fields;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static Method findMethod(Class clazz, String mName, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }

        try {
            Method m;
            try {
                m = clazz.getDeclaredMethod(mName, parameterTypes);
                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }
            } catch (Exception e) {
                // The reflective lookup takes the name and the parameter type array as two
                // separate arguments.
                m = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(clazz, mName, parameterTypes);
                m.setAccessible(true);
            }
            return m;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static Method[] findMethods(Class clazz) {
        if (clazz == null) {
            return null;
        }

        try {
            Method[] methods;
            try {
                methods = clazz.getDeclaredMethods();
            } catch (Exception e) {
                methods = (Method[]) Class.class.getDeclaredMethod("getDeclaredMethods").invoke(clazz);
            }
            return methods;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }



    /**
     * 去除字段的final修饰，使其可写
     */
    public static void makeFieldAccessible(Field field) {
        field.setAccessible(true);

        try {
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField;
                try {
                    modifiersField = Field.class.getDeclaredField("modifiers");
                } catch (NoSuchFieldException e) {
                    // Android's Field holds the modifiers in accessFlags
                    modifiersField = Field.class.getDeclaredField("accessFlags");
                }

                // Records whether it opened modifiersField itself, so the finally block restores
                // only what it changed.
                boolean madeAccessible = !modifiersField.isAccessible();
                if (madeAccessible) {
                    modifiersField.setAccessible(true);
                }

                try {
                    // Clears only the FINAL bit: for a static final field, modifiers 0x18 become
                    // 0x08.
                    modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                } finally {
                    if (madeAccessible) {
                        modifiersField.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * 将source中各级类声明的字段值复制到target
     *
     * @throws IllegalAccessException
     */
    public static void copyFields(Object source, Object target) throws IllegalAccessException {
        // With a null target, the source's own class stands in as the class to match.
        Class clazz = source.getClass(), other;
        if (target == null) {
            other = clazz;
        } else {
            other = target.getClass();
        }

        // Class names are compared ignoring case; the empty branch means copying starts at the
        // source class when it equals the target's class or the target's superclass.
        if (clazz.getName().equalsIgnoreCase(other.getName())
                || clazz.getName().equalsIgnoreCase(other.getSuperclass().getName())) {

        } else {
            // Otherwise this walks up the source's superclasses until one matches the target's
            // class or its superclass, stopping at Object.
            do {
                clazz = clazz.getSuperclass();
                if (clazz.getName().equalsIgnoreCase("java.lang.Object")) {
                    break;
                }
            } while (!clazz.getName().equalsIgnoreCase(other.getName()) && !clazz.getName().equalsIgnoreCase(other.getSuperclass().getName()));
        }

        // Example: source class B extends A, target class A. B matches neither A nor Object, the
        // walk stops at A, so A's fields are copied and then the loop below reaches Object and
        // ends.
        if (clazz.getName().equalsIgnoreCase(other.getName()) || clazz.getName().equalsIgnoreCase(other.getSuperclass().getName())) {
            Field[] fields = ReflectUtil.findFields(clazz);
            for (Field f : fields) {
                makeFieldAccessible(f);
                f.set(target, f.get(source));
            }

            // Copies the fields of each further superclass below Object, so inherited state is
            // carried over as well.
            while (true) {
                clazz = clazz.getSuperclass();
                if (clazz.getName().equalsIgnoreCase("java.lang.Object")) {
                    break;
                }

                fields = ReflectUtil.findFields(clazz);
                for (Field f : fields) {
                    makeFieldAccessible(f);
                    f.set(target, f.get(source));
                }
            };
        }
    }
}
