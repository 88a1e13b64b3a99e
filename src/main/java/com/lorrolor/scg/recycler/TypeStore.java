/*
 * Resolves integer type values by reflection: an item's type is the number returned by its
 * no-argument method marked with DefineItem, and a renderer's type is the value of its
 * DefineRenderer class annotation. The method found for an item class is cached in a static map,
 * so each concrete class is searched only once. getItemType is synchronized because that map is a
 * plain HashMap shared by all callers.
 */
package com.lorrolor.scg.recycler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Where several renderers take the same item class, the item's @DefineItem method value picks the
 * renderer whose @DefineRenderer value is equal.
 */
public class TypeStore {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefineItem {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DefineRenderer {
        int value();
    }

    /**
     * Keyed by the item's runtime class, not by the class that declares the method, so each
     * subclass gets its own entry.
     */
    private static final Map<Class<?>, Method> ITEM_METHODS = new HashMap<>();

    /**
     * Value of the item's @DefineItem method.
     */
    public static synchronized int getItemType(Object item) {
        Class<?> itemClass = item.getClass();
        Method method = ITEM_METHODS.get(itemClass);
        if (method == null) {
            // Walks from the item's class up through its superclasses and takes the first
            // annotated method with no parameters. Annotated methods that take arguments are
            // skipped, and interfaces are not searched.
            for (Class<?> c = itemClass; c != null && method == null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(DefineItem.class) && m.getParameterTypes().length == 0) {
                        method = m;
                        break;
                    }
                }
            }
            if (method == null) {
                throw new IllegalArgumentException("No @TypeStore.DefineItem method in " + itemClass.getName());
            }
            // Lets a private annotated method be invoked.
            method.setAccessible(true);
            ITEM_METHODS.put(itemClass, method);
        }
        try {
            // The method must return a Number, and intValue truncates a long outside the int
            // range. A void method yields null, and the resulting NullPointerException is wrapped
            // in IllegalStateException like any other invoke or cast failure.
            return ((Number) method.invoke(item)).intValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Value of the renderer's @DefineRenderer, or null if it has none.
     */
    public static Integer getRendererType(Class<?> rendererClass) {
        DefineRenderer defineRenderer = rendererClass.getAnnotation(DefineRenderer.class);
        return defineRenderer != null ? defineRenderer.value() : null;
    }
}
