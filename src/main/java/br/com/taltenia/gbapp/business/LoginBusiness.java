package br.com.taltenia.gbapp.business;

import android.content.Context;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.model.LoginDao;

import java.util.Collections;
import java.util.List;

/**
 * Data access for the stored Login rows; constructing an instance prepares the session, prunes
 * incomplete rows and adds a placeholder row.
 */
public class LoginBusiness extends Business {

    LoginDao loginDao;

    public LoginBusiness(Context context) {
        super(context);

        init();
    }

    /**
     * Order matters: the session must exist before the DAO is fetched, and deleteAllNull needs
     * loginDao set.
     */
    public void init(){

        initializeDB();

        loginDao = getDaoSession().getLoginDao();

        deleteAllNull();

        // The placeholder added here has an empty Numero_matricula, so getAllLogin, and therefore
        // deleteAllNull, never sees it. Each construction adds one more.
        createLogin();

    }

    public void insert(Login login){
        try{

            loginDao.insert(login);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_login_business_insert_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Expects at most one saved login; placeholders are left out as in getAllLogin. greenDAO's
     * unique() throws when several match, which ends in the toast and a null return. Null is also
     * returned when none is saved.
     */
    public Login getLogin(){

        try{

            return loginDao.queryBuilder()
                    .where(LoginDao.Properties.Numero_matricula.notEq(""))
                    .unique();

        }catch (Exception e) {

            Toast.makeText(getContext(), R.string.ts_login_business_getlogin_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Leaves out rows with an empty Numero_matricula, such as the placeholder from createLogin. On
     * failure it returns an immutable empty list rather than null, so callers can iterate without
     * a check.
     */
    public List<Login> getAllLogin(){

        try{

            return loginDao.queryBuilder()
                    .where(LoginDao.Properties.Numero_matricula.notEq(""))
                    .list();

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_login_business_getlogin_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    /**
     * Both where clauses are combined with AND, so number and name must both match.
     */
    public Login getLoginByNumber(int numero, String nome){
        try{

            return loginDao.queryBuilder()
                    .where(LoginDao.Properties.Numero_matricula.eq(numero))
                    .where(LoginDao.Properties.Nome.eq(nome))
                    .unique();

        }catch (Exception e) {

            Toast.makeText(getContext(), R.string.ts_login_business_getlogin_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Matches the single row whose Logado is true; placeholders have it false. The same
     * at-most-one rule as getLogin applies.
     */
    public Login getLogado(){

        try{


            return loginDao.queryBuilder()
                    .where(LoginDao.Properties.Logado.eq(true))
                    .unique();

        }catch (Exception e) {

            Toast.makeText(getContext(), R.string.ts_login_business_getlogin_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return null;

    }

    public void deleteLogin(Login login){
        try{
            loginDao.delete(login);

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Walks only rows with a non-empty Numero_matricula. A row is deleted when its Logado is null
     * or its name is null or empty. Any exception stops the sweep; rows already deleted stay deleted.
     */
    public void deleteAllNull(){

        try{

            for (Login l : getAllLogin()){
                if(l.getLogado() != null && !l.getLogado().toString().equals("") && l.getNome() != null && !l.getNome().equals("") && !l.getNome().isEmpty()){
                    if(l.getNumero_matricula().equals("")){
                        loginDao.delete(l);
                    }
                } else {
                    loginDao.delete(l);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateLogin(Login login){
        try{



            loginDao.update(login);

        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.ts_login_business_updatelogin_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Placeholder with every text field empty and Logado false. Insert failures show a toast and
     * are not rethrown.
     */
    public void createLogin(){
        Login login = new Login();

        login.setNumero_matricula("");
        login.setSenha("");
        login.setEmpresa("");
        login.setLogado(false);
        login.setNome("");


        insert(login);


    }

}
