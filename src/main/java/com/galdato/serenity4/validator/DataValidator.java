/*
 * Checks data of any type with isValid and supplies a message through getMessage.
 */
package com.galdato.serenity4.validator;

public interface DataValidator {
    String getMessage();

    boolean isValid(Object data);
}
