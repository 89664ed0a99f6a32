package br.com.taltenia.gbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;

public class AccountsTest extends Harness {

    @Test
    public void launcherWithNoAccountOpensLogin() {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        assertNotNull(login.findViewById(R.id.et_login_gym));
    }

    @Test
    public void loginStoresStudentAndOpensHome() {
        MainActivity main = login("Escola Centro", "1001", "senha1001", true);
        assertEquals(1001, new AlunoBusiness(main, false).getAluno().getNumero_matricula());
    }
}
