package cn.cydevex.autoclick;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler (onClick, onItemClick, ...) whose clicks are to be tracked automatically.
 * It carries no values: the mark alone names the handler.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoClick {
}
