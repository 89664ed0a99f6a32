// Stand-in for the unserved library formvalidator (com.alexfu.formvalidator): the result type of
// Validator.Callback.onFormValidationFailed. The app reads none of its members, so it has none.
package com.alexfu.formvalidator;

public class ValidationResult {
}
