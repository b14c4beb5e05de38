/*
 * Reflection helpers that find constructors, fields and methods declared on a class and make them
 * accessible. When a lookup fails they print the stack trace and return null. Most single-member
 * finders call the Class API directly first. If that throws, they retry the same lookup by
 * invoking Class's own getDeclared... method reflectively. Field lookups pass each field through
 * removeFinalModifier, which clears the final bit held in the Field object's modifiers. copyFields
 * uses findFields and removeFinalModifier to copy field values between two objects whose classes
 * share a place in one hierarchy.
 */
package com.dorvolin.template.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * Only methods declared on that exact class are found, and they are called with a null
     * receiver, so this suits static methods. A missing class or method, or an exception thrown by
     * the target, is printed and gives null, the same result as a method that returns null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args){
        try {
            Class clazz = Class.forName(className);
            if (clazz != null){
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (method != null){
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SafeVarargs
    public static Constructor findConstructor(Class clazz, Class<?>... classes) {
        if (clazz == null)
            return null;
        try {
            Constructor<?> constructor = null;
            try {
                constructor = clazz.getDeclaredConstructor(classes);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch(Exception e){
                Method declaredConstructor = Class.class.getDeclaredMethod("getDeclaredConstructor", Class[].class);
                // The cast to Object passes the whole classes array as the single varargs argument
                // instead of spreading its elements as separate arguments.
                constructor = (Constructor<?>) declaredConstructor.invoke(clazz, (Object) classes);
                constructor.setAccessible(true);
            }

            return constructor;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Constructor[] findConstructors(Class clazz) {
        if (clazz == null)
            return null;
        try {
            Constructor[] constructors = null;
            try {
                constructors = clazz.getDeclaredConstructors();
                // An empty array is treated as a failure so the reflective retry below can run;
                // whatever that retry returns, empty or not, is returned as is.
                if (constructors == null || constructors.length <= 0) {
                    throw new Exception("没找到构造函数");
                }
            }catch (Exception e){
                Method declaredConstructor = Class.class.getDeclaredMethod("getDeclaredConstructors");
                constructors = (Constructor<?>[]) declaredConstructor.invoke(clazz);
            }
            return constructors;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Field findField(Class clazz, String fieldName) {
        if (clazz == null)
            return null;
        try {
            Field field = null;
            try {
                // getDeclaredField sees only fields declared on this class, not inherited ones. A
                // missing name throws, the retry below throws again, and the outer catch turns
                // that into null.
                field = clazz.getDeclaredField(fieldName);
                // 设置可见
                if (!field.isAccessible())
                    field.setAccessible(true);
                // 防止 fianl 修饰的变量出现问题
                removeFinalModifier(field);
            } catch(Exception e){
                Method declaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                field = (Field) declaredField.invoke(clazz, fieldName);
                // No separate setAccessible call is needed here, because removeFinalModifier
                // begins by calling setAccessible(true) on the field.
                removeFinalModifier(field);
            }
            return field;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Field[] findFields(Class clazz) {
        if (clazz == null)
            return null;
        try {
            // Unlike the other finders, there is no direct call first; the declared fields are
            // always fetched through a reflective call. An empty array skips the loop and is
            // returned unchanged.
            Method declaredField = Class.class.getDeclaredMethod("getDeclaredFields");
            Field[] fields = (Field[]) declaredField.invoke(clazz);
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // 设置可见
                    if (!field.isAccessible())
                        field.setAccessible(true);
                    // 防止 fianl 修饰的变量出现问题
                    removeFinalModifier(field);
                }
            }
            return fields;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method findMethod(Class clazz, String methodName, Class<?>... parameters) {
        if (clazz == null)
            return null;
        try {
            Method method = null;
            try {
                // Only methods declared on clazz itself match, and the parameter types must equal
                // the declared ones exactly.
                method = clazz.getDeclaredMethod(methodName, parameters);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
            } catch(Exception e){
                Method declaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                method = (Method) declaredMethod.invoke(clazz, methodName, parameters);
                method.setAccessible(true);
            }
            return method;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method[] findMethods(Class clazz) {
        if (clazz == null)
            return null;
        try {
            try {
                // The methods are returned without being made accessible, unlike the result of
                // findMethod.
                return clazz.getDeclaredMethods();
            } catch(Exception e){
                Method declaredMethods = Class.class.getDeclaredMethod("getDeclaredMethods");
                return (Method[]) declaredMethods.invoke(clazz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 避免final修改的成员变量的值无法修改
     */
    public static void removeFinalModifier(Field field) {
        field.setAccessible(true);
        Preconditions.checkArgument(
                field != null,
                "The field must not be null");

        try {
            // Only final fields are changed. For example, private static final has modifiers 0x1A;
            // clearing FINAL (0x10) leaves 0x0A, which is written back into this Field object.
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField;
                try {
                    // The internal field that stores the modifiers differs by runtime, so
                    // modifiers is tried first.
                    modifiersField = Field.class.getDeclaredField("modifiers");
                } catch   (NoSuchFieldException e) {
                    // Android's Field holds the modifiers in accessFlags
                    modifiersField = Field.class.getDeclaredField("accessFlags");
                }
                // The modifiers field's original accessibility is remembered and restored in
                // finally, even if setInt throws.
                boolean accessible = modifiersField.isAccessible();
                if (!accessible) {
                    modifiersField.setAccessible(true);
                }
                try {
                    int modifiers = field.getModifiers();
                    modifiers &= ~Modifier.FINAL;
                    modifiersField.setInt(field, modifiers);
                } finally {
                    if (!accessible) {
                        modifiersField.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * 复制field
     */
    public static void copyFields(Object source, Object target) throws IllegalAccessException {
        Class sourceClass = source.getClass();
        // A null target makes the target class the source's own class.
        Class targetClass = target==null ? sourceClass : target.getClass();
        // Class names are compared case-insensitively. If the source class matches neither the
        // target class nor the target's direct superclass, the source hierarchy is walked upward
        // until one matches or java.lang.Object is reached. Example: source is a B extending A and
        // target is an A; B matches neither A nor Object, so the walk steps to A, which matches.
        if(!sourceClass.getName().equalsIgnoreCase(targetClass.getName())
                && !sourceClass.getName().equalsIgnoreCase(targetClass.getSuperclass().getName())) {
            do {
                sourceClass = sourceClass.getSuperclass();
            } while(!sourceClass.getName().equalsIgnoreCase("java.lang.Object")
                    && !sourceClass.getName().equalsIgnoreCase(targetClass.getName())
                    && !sourceClass.getName().equalsIgnoreCase(targetClass.getSuperclass().getName()));
        }
        // If the walk found no class matching the target class or its superclass, the method
        // returns without copying anything.
        if (!sourceClass.getName().equalsIgnoreCase(targetClass.getName())
                && !sourceClass.getName().equalsIgnoreCase(targetClass.getSuperclass().getName())) {
            return;
        }
        // Every field declared on the matched class, static ones included, is read from source and
        // written into target.
        Field[] fs = findFields(sourceClass);
        for(Field f: fs) {
            removeFinalModifier(f);
            f.set(target, f.get(source));
        }
        // The copy then repeats for each superclass above the matched class, stopping before
        // java.lang.Object. For C extends B extends A, the order is C's fields, then B's, then
        // A's.
        while (!sourceClass.getSuperclass().getName().equalsIgnoreCase("java.lang.Object")) {
            sourceClass = sourceClass.getSuperclass();
            for(Field f: findFields(sourceClass)) {
                removeFinalModifier(f);
                f.set(target, f.get(source));
            }
        }
    }
}
