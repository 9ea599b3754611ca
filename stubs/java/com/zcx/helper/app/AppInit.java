/* Stand-in for the helper library com.zcx.helper: application settings read by AppApplication. */
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppInit {

    /** Design width in px; views are scaled by screen width / width (0 = no scaling). */
    int width() default 0;

    /** App name, used as the log tag. */
    String name() default "";

    /** Library logging on or off. */
    boolean log() default false;

    boolean initialize() default false;
}
