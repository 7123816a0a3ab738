/*
 * Stand-in for the EventBus library's subscriber annotation (org.android.eventbus), which no
 * registry serves: marks a one-parameter method that receives events posted with the same tag.
 */
package org.android.eventbus.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    String tag() default "";
}
