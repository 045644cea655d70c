/*
 * Field annotation, kept at runtime, for an array field that ViewInjector fills with one view per
 * id, in the order the ids are listed.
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
public @interface InjectViews {
	int[] viewIds();

	boolean optional() default false;
}
