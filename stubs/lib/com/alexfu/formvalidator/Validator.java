// Stand-in for the unserved library formvalidator (com.alexfu.formvalidator): only the callback a
// form implements to hear of validation results. The app creates no Validator, so nothing calls it.
package com.alexfu.formvalidator;

import android.widget.EditText;

import java.util.List;

public class Validator {

    public interface Callback {
        void onFieldValidationSuccessful(EditText editText);

        void onFieldValidationFailed(EditText editText, List<String> errors);

        void onFormValidationSuccessful();

        void onFormValidationFailed(List<ValidationResult> results);
    }
}
