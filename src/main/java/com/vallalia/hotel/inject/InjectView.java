/*
 * Field annotation, kept at runtime, giving the view id that ViewInjector looks up; optional lets
 * a missing view be skipped instead of throwing.
 */
package com.vallalia.hotel.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int viewId();

	boolean optional() default false;
}
