/* Stand-in for the helper library com.zcx.helper: binds @BoundView fields of an owner from a view tree. */
package com.zcx.helper.bound;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public final class BoundViewHelper {

    private BoundViewHelper() {
    }

    /**
     * Sets every @BoundView field declared in owner's class chain to root.findViewById(value), and
     * sets owner as click listener of the views with isClick = true when owner is a
     * View.OnClickListener. An id missing from the tree leaves the field null.
     */
    public static void bind(Object owner, View root) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) continue;
                View view = root.findViewById(bound.value());
                if (view == null) {
                    Log.w("BoundView", c.getSimpleName() + "." + field.getName() + ": no view with this id");
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bound.isClick() && owner instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }
}
