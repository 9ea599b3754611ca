/* Stand-in for the helper library com.zcx.helper: marks a field to be bound to the view with this id. */
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundView {

    /** The view id (R.id.*). */
    int value();

    /** When true, the owner (a View.OnClickListener) is set as the view's click listener. */
    boolean isClick() default false;
}
