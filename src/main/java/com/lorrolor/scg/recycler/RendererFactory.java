/*
 * Registers renderer classes and creates them on demand from three parallel lists that share one
 * index, the view type. put resolves each renderer's item class once; getViewType scans those
 * classes to choose an index, and create uses the same index to inflate the layout and call the
 * renderer's View constructor reflectively. Every put must therefore happen before the adapter
 * asks for view types.
 */
package com.lorrolor.scg.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each renderer class to its layout. An item goes to the renderer whose ItemRenderer type
 * argument it is an instance of; when several match, TypeStore decides. The view type handed to
 * FlexAdapter is the renderer's index in put() order.
 */
public class RendererFactory {

    private final List<Class<? extends ItemRenderer>> rendererClasses = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<Class<?>> itemClasses = new ArrayList<>();

    /**
     * A second renderer for an item class already covered makes both match, so TypeStore must then
     * tell them apart or getViewType throws.
     */
    public void put(Class<? extends ItemRenderer> rendererClass, int layoutRes) {
        rendererClasses.add(rendererClass);
        layouts.add(layoutRes);
        itemClasses.add(findItemClass(rendererClass));
    }

    int getViewType(Object item) {
        List<Integer> matches = new ArrayList<>();
        for (int i = 0; i < itemClasses.size(); i++) {
            // isInstance is false for null, so a null item never matches and ends in the exception
            // below.
            if (itemClasses.get(i).isInstance(item)) {
                matches.add(i);
            }
        }
        if (matches.size() == 1) {
            return matches.get(0);
        }
        if (matches.size() > 1) {
            int itemType = TypeStore.getItemType(item);
            for (int i : matches) {
                Integer rendererType = TypeStore.getRendererType(rendererClasses.get(i));
                // The first match in put order whose renderer type equals the item's type wins.
                if (rendererType != null && rendererType == itemType) {
                    return i;
                }
            }
        }
        throw new IllegalArgumentException("No renderer for " + item);
    }

    ItemRenderer<?> create(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            // The renderer needs a constructor taking exactly one View, which may be non-public; a
            // missing one, an abstract class or an exception from the constructor all end in the
            // IllegalStateException below.
            Constructor<? extends ItemRenderer> constructor = rendererClasses.get(viewType).getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + rendererClasses.get(viewType).getName(), e);
        }
    }

    /**
     * The class given for T of ItemRenderer<T>, following the superclasses and their type
     * variables.
     */
    private static Class<?> findItemClass(Class<?> rendererClass) {
        // Maps each type parameter met so far to the argument a subclass gave it.
        Map<TypeVariable<?>, Type> variables = new HashMap<>();
        for (Class<?> c = rendererClass; c != null && c != ItemRenderer.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType parameterized = (ParameterizedType) superType;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            TypeVariable<?>[] parameters = raw.getTypeParameters();
            for (int i = 0; i < arguments.length; i++) {
                Type argument = arguments[i];
                // Follows earlier bindings. For A extends B<Foo> and B<X> extends ItemRenderer<X>,
                // the first step maps X to Foo, and the second resolves X to Foo and maps T to it.
                while (argument instanceof TypeVariable && variables.containsKey(argument)) {
                    argument = variables.get(argument);
                }
                variables.put(parameters[i], argument);
            }
            if (raw == ItemRenderer.class) {
                Type item = variables.get(parameters[0]);
                if (item instanceof ParameterizedType) {
                    item = ((ParameterizedType) item).getRawType();
                }
                if (item instanceof Class) {
                    return (Class<?>) item;
                }
            }
        }
        // Reached for a raw ItemRenderer subclass or an unresolved T; Object then matches every
        // non-null item.
        return Object.class;
    }
}
