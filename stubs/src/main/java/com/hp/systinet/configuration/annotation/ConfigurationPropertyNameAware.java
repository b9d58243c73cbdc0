// Stand-in for the platform's annotation binding a field to a configuration property name.
package com.hp.systinet.configuration.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the configuration property whose value the annotated field holds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigurationPropertyNameAware {

    /**
     * @return the property name
     */
    String value();
}
