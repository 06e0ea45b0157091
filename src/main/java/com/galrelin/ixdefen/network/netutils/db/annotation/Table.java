package com.galrelin.ixdefen.network.netutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table an entity is stored in; execAfterTableCreated runs once, right after DbNetUtils creates
 * the table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();

	String execAfterTableCreated() default "";
}
