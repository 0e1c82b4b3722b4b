/*
 * Holds a handler's command name. RUNTIME retention lets CommandHandlers read it through
 * getAnnotation, and the TYPE target limits it to classes.
 */
package com.fenrato.testingextension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the automation command that a CommandHandler carries out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface HandlesCommand {
    String value();
}
