/*
 * Stand-in for com.alibaba.fastjsonex.annotation.JSONType, the class annotation of the fastjson
 * variant the payment module was written against (not served). Only orders, which JSON.toJSON
 * follows.
 */
package com.alibaba.fastjsonex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONType {

    /** The names of the properties that come first, in this order. */
    String[] orders() default {};
}
