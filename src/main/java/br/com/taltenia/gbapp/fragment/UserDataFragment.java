/*
 * Shows the student's stored profile in an editable form and writes edits back. onCreateView
 * inflates the layout and takes the shared AlunoBusiness from MainActivity, and onResume fills the
 * fields through setValues and attaches the save listener. On save, the click handler checks
 * required fields, the error marks left by the Validator.Callback methods and an optional password
 * change, then copies the values into an Aluno and passes the fragment to PutPessoa. saveAluno
 * replaces the stored record, copies the password into the matching Login and refreshes the form.
 * The aluno field is assigned only by the save click, so getAluno, saveAluno and updateLogin read
 * whatever that click last left there.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.client.PutPessoa.PutPessoa;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.util.BitmapUtil;
import br.com.taltenia.gbapp.util.Fonts;

import com.alexfu.formvalidator.ValidationResult;
import com.alexfu.formvalidator.Validator;
import com.rey.material.widget.Button;
import com.wnafee.vector.compat.ResourcesCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The validation callbacks set or clear error marks on the CEP, cellphone and current-password
 * fields, and the save click reads those marks back through getError.
 */
public class UserDataFragment extends Fragment implements Validator.Callback {

    private TextView tv_home_nome, tv_user_data_address, tv_user_data_contact, tv_user_data_pw;
    private EditText et_user_data_address, et_user_data_city, et_user_data_address_cep, et_user_data_state, et_user_data_pw, et_user_data_new_pw, et_user_data_confirm_pw, et_user_data_phone, et_user_data_cellphone, et_user_data_email;
    private Button bt_user_data_save;
    private CircleImageView iv_profile_image;
    /**
     * Record being edited; it is null until the first save click assigns it.
     */
    private Aluno aluno;
    private AlunoBusiness alunoBusiness;
    private Button bt_back;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        // The cast assumes the host is MainActivity (otherwise a ClassCastException), and the
        // fragment shares that activity's AlunoBusiness instead of creating its own.
        alunoBusiness = ((MainActivity) getContext()).getAlunoBusiness();
        loadViews(view);
        return view;
    }

    private void loadViews(View view) {
        iv_profile_image = (CircleImageView) view.findViewById(R.id.iv_profile_image);
        // Placeholder photo chosen by platform level: Lollipop (API 21) and later get ic_semfoto,
        // older ones ic_semfoto2; setValues replaces it with the stored photo when a record
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto));
        } else {
            iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto2));
        }
        tv_home_nome = (TextView) view.findViewById(R.id.tv_home_nome);

        Fonts.setHandelGothicBold(tv_home_nome, getActivity().getApplicationContext());

        et_user_data_address = (EditText) view.findViewById(R.id.et_user_data_address);
        et_user_data_city = (EditText) view.findViewById(R.id.et_user_data_city);
        et_user_data_address_cep = (EditText) view.findViewById(R.id.et_user_data_address_cep);
        et_user_data_state = (EditText) view.findViewById(R.id.et_user_data_state);
        et_user_data_pw = (EditText) view.findViewById(R.id.et_user_data_pw);
        et_user_data_new_pw = (EditText) view.findViewById(R.id.et_user_data_new_pw);
        et_user_data_confirm_pw = (EditText) view.findViewById(R.id.et_user_data_confirm_pw);
        et_user_data_phone = (EditText) view.findViewById(R.id.et_user_data_phone);
        et_user_data_cellphone = (EditText) view.findViewById(R.id.et_user_data_cellphone);
        et_user_data_email = (EditText) view.findViewById(R.id.et_user_data_email);

        tv_user_data_address = (TextView) view.findViewById(R.id.tv_user_data_address);
        tv_user_data_contact = (TextView) view.findViewById(R.id.tv_user_data_contact);
        tv_user_data_pw = (TextView) view.findViewById(R.id.tv_user_data_pw);

        Fonts.setHandelGothicBold(tv_user_data_address, getActivity().getApplicationContext());
        Fonts.setHandelGothicBold(tv_user_data_contact, getActivity().getApplicationContext());
        Fonts.setHandelGothicBold(tv_user_data_pw, getActivity().getApplicationContext());

        Fonts.setHandelGothicRegular(et_user_data_address, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_address_cep, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_state, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_city, getActivity().getApplicationContext());
        Fonts.setHandelGothicItalic(et_user_data_pw, getActivity().getApplicationContext());
        Fonts.setHandelGothicItalic(et_user_data_new_pw, getActivity().getApplicationContext());
        Fonts.setHandelGothicItalic(et_user_data_confirm_pw, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_phone, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_cellphone, getActivity().getApplicationContext());
        Fonts.setHandelGothicRegular(et_user_data_email, getActivity().getApplicationContext());

        bt_user_data_save = (Button) view.findViewById(R.id.bt_user_data_save);
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        bt_user_data_save.setTypeface(typeface);
    }

    /**
     * Called from onResume and again from saveAluno; setOnClickListener replaces the previous
     * listener, so repeated calls never stack handlers.
     */
    private void setListeners() {
        bt_user_data_save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("A", "Clicou");
                        String address = et_user_data_address.getText().toString();
                        String city = et_user_data_city.getText().toString();
                        String uf = et_user_data_state.getText().toString();
                        String cep = et_user_data_address_cep.getText().toString();
                        String currentPw = et_user_data_pw.getText().toString();
                        String newPw = et_user_data_new_pw.getText().toString();
                        String confirmPw = et_user_data_confirm_pw.getText().toString();
                        String phone = et_user_data_phone.getText().toString();
                        String cellphone = et_user_data_cellphone.getText().toString();
                        String email = et_user_data_email.getText().toString();
                        // Required fields are checked in the order address, CEP, city, state,
                        // cellphone, email, and only the first empty one is reported; home phone
                        // and the password fields may stay empty. Example: with both address and
                        // email empty, only the address message appears.
                        if (address.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_address_error, Toast.LENGTH_SHORT).show();
                        } else if (cep.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_zipcode_error, Toast.LENGTH_SHORT).show();
                        } else if (city.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_city_error, Toast.LENGTH_SHORT).show();
                        } else if (uf.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_uf_error, Toast.LENGTH_SHORT).show();
                        } else if (cellphone.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_cellphone_error, Toast.LENGTH_SHORT).show();
                        } else if (email.isEmpty()) {
                            Toast.makeText(getContext(), R.string.ts_user_data_email_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Non-empty fields can still be rejected by an error mark left from
                            // validation; only CEP, cellphone and email marks are checked, in that
                            // order, and the first one found stops the save.
                            if (et_user_data_address_cep.getError() != null) {
                                Toast.makeText(getContext(), R.string.ts_user_data_zipcode_invalid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (et_user_data_cellphone.getError() != null) {
                                Toast.makeText(getContext(), R.string.ts_user_data_cellphone_invalid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (et_user_data_email.getError() != null) {
                                Toast.makeText(getContext(), R.string.ts_user_data_email_invalid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            aluno = alunoBusiness.getAluno();
                            // The same fallback store as setValues when the shared one is empty.
                            if (aluno == null) aluno = new AlunoBusiness(getContext(), false).getAluno();
                            // The address values go into the record before the password checks, so
                            // an early return below leaves them set on this object without
                            // PutPessoa being called.
                            aluno.setEndereco(address);
                            aluno.setUf(uf);
                            aluno.setCidade(city);
                            aluno.setCep(cep);

                            // A password change happens only when the current password is typed:
                            // it must equal the stored one, then the new password must be
                            // non-empty and equal the confirmation. Example: current correct, new
                            // "abc", confirmation empty gives the confirmation-invalid message;
                            // confirmation "abd" gives the mismatch message. With the current
                            // field empty, the new and confirmation fields are ignored and the
                            // password stays as it was.
                            if (!currentPw.isEmpty()) {
                                if (!currentPw.equals(aluno.getSenha())) {
                                    Toast.makeText(getContext(), R.string.ts_user_data_pw_error, Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (newPw.isEmpty() || !newPw.equals(confirmPw)) {
                                    if (newPw.isEmpty()) {
                                        Toast.makeText(getContext(), R.string.ts_user_data_new_pw_invalid, Toast.LENGTH_SHORT).show();
                                    } else if (confirmPw.isEmpty()) {
                                        Toast.makeText(getContext(), R.string.ts_user_data_pw_confirmation_invalid, Toast.LENGTH_SHORT).show();
                                    } else if (!newPw.equals(confirmPw)) {
                                        Toast.makeText(getContext(), R.string.ts_user_data_pw_confirmation_error, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                aluno.setSenha(newPw);
                            }
                            aluno.setTel_res(phone);
                            aluno.setTel_cel(cellphone);
                            aluno.setEmail(email);
                            // Constructing PutPessoa with this fragment is the whole send step;
                            // nothing here waits for or reads a result.
                            new PutPessoa(UserDataFragment.this);
                        }
                    }
                });
    }

    /**
     * Reads the shared store first and falls back to a separate AlunoBusiness built with false; if
     * both give null, the fields keep whatever text they already held.
     */
    private void setValues() {
        Aluno aluno = alunoBusiness.getAluno();
        if (aluno != null) {
            BitmapUtil.setPicture(iv_profile_image, aluno.getFoto(), getContext());
            tv_home_nome.setText(aluno.getNome());
            et_user_data_address.setText(aluno.getEndereco());
            et_user_data_city.setText(aluno.getCidade());
            et_user_data_state.setText(aluno.getUf());
            et_user_data_address_cep.setText(aluno.getCep());
            // Password fields are always emptied, so a typed password never survives a resume or a
            // save.
            et_user_data_pw.setText("");
            et_user_data_new_pw.setText("");
            et_user_data_confirm_pw.setText("");
            et_user_data_phone.setText(aluno.getTel_res());
            et_user_data_cellphone.setText(aluno.getTel_cel());
            et_user_data_email.setText(aluno.getEmail());
        } else {
            // This local shadows the field, so the fallback store is used only for display and the
            // field keeps pointing at the shared one.
            AlunoBusiness alunoBusiness = new AlunoBusiness(getContext(), false);
            Aluno aluno1 = alunoBusiness.getAluno();
            if (aluno1 != null) {
                BitmapUtil.setPicture(iv_profile_image, aluno1.getFoto(), getContext());
                tv_home_nome.setText(aluno1.getNome());
                et_user_data_address.setText(aluno1.getEndereco());
                et_user_data_city.setText(aluno1.getCidade());
                et_user_data_state.setText(aluno1.getUf());
                et_user_data_address_cep.setText(aluno1.getCep());
                et_user_data_pw.setText("");
                et_user_data_new_pw.setText("");
                et_user_data_confirm_pw.setText("");
                et_user_data_phone.setText(aluno1.getTel_res());
                et_user_data_cellphone.setText(aluno1.getTel_cel());
                et_user_data_email.setText(aluno1.getEmail());
            }
        }
    }

    /**
     * Refilling on every resume overwrites any unsaved edits with the stored values.
     */
    @Override
    public void onResume() {
        super.onResume();
        setValues();
        setListeners();
    }

    @Override
    public void onFieldValidationSuccessful(EditText editText) {
        // Only the CEP, cellphone and current-password marks are cleared on success; marks on
        // other fields stay as they are.
        if (editText.equals(et_user_data_address_cep)) et_user_data_address_cep.setError(null);
        if (editText.equals(et_user_data_cellphone)) et_user_data_cellphone.setError(null);
        if (editText.equals(et_user_data_pw)) et_user_data_pw.setError(null);
    }

    @Override
    public void onFieldValidationFailed(EditText editText, List<String> errors) {
        // The first validator message is set, then replaced for CEP and cellphone by the
        // empty-field text or a format pattern depending on whether the field is empty.
        editText.setError(errors.get(0));
        if (editText.equals(et_user_data_address_cep)) {
            if (et_user_data_address_cep.getText().toString().isEmpty()) {
                et_user_data_address_cep.setError(getString(R.string.ts_user_data_emptyfield));
            } else {
                et_user_data_address_cep.setError("XX.XXX-XXX");
            }
        }
        if (editText.equals(et_user_data_cellphone)) {
            if (et_user_data_cellphone.getText().toString().isEmpty()) {
                et_user_data_cellphone.setError(getString(R.string.ts_user_data_emptyfield));
            } else {
                et_user_data_cellphone.setError("(XX) XXXX-XXXX");
            }
        }
        if (editText.equals(et_user_data_pw)) {
            String pw = et_user_data_pw.getText().toString();
            // An empty password keeps the validator's first message; a non-empty one that differs
            // from the shared store's password gets the mismatch text instead.
            if (!pw.isEmpty() && !pw.equals(alunoBusiness.getAluno().getSenha())) {
                et_user_data_pw.setError(getString(R.string.ts_user_data_pw_error));
            }
        }
    }

    @Override
    public void onFormValidationSuccessful() {

    }

    @Override
    public void onFormValidationFailed(List<ValidationResult> results) {
    }

    public Aluno getAluno() {
        return aluno;
    }

    /**
     * deleteAll followed by insert leaves the store with exactly the edited record; updateLogin
     * then uses that record's number and name, and setValues re-reads the store so the form shows
     * what was saved.
     */
    public void saveAluno() {
        alunoBusiness.deleteAll();
        alunoBusiness.insert(aluno);
        updateLogin();
        setValues();
        setListeners();
    }

    /**
     * The Login is looked up by the record's getNumero_matricula and name, and only its password
     * is replaced with the record's current one.
     */
    public void updateLogin() {
        LoginBusiness loginBusiness = new LoginBusiness(getContext());
        Login login = loginBusiness.getLoginByNumber(aluno.getNumero_matricula(), aluno.getNome());
        login.setSenha(aluno.getSenha());
        loginBusiness.updateLogin(login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
