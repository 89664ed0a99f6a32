/*
 * Shows an empty-field error on a Material EditText that loses focus while blank, and restores its
 * first helper text on focus.
 */
package br.com.taltenia.gbapp.util;

import android.view.View;

import br.com.taltenia.gbapp.aluno.R;

import com.rey.material.widget.EditText;

public class DefaultListener implements View.OnFocusChangeListener {
    EditText editText;
    String helper;
    public DefaultListener(EditText editText){
        this.editText = editText;
        // Read once, so later helper changes are reverted to this.
        this.helper = editText.getHelper().toString();
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            editText.setError(null);
            editText.setHelper(helper);
        } else {
            if(editText.getText().toString().isEmpty()) {
                editText.setHelper(helper);
                editText.setError(view.getContext().getString(R.string.ts_user_data_emptyfield));
            } else if (editText.getError() == null){
                // Filled with no error: the helper is hidden; an existing error is kept.
                editText.setHelper("");
            }
        }
    }
};
