/*
 * Stand-in for ActiveAndroid's Column annotation (the ActiveAndroid ORM is served by no registry):
 * marks a Model field as a column; an empty name takes the field's name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";
}
