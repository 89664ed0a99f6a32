/*
 * Uploads the student record being edited in a UserDataFragment with a PUT to /alu/aluno and
 * reports the outcome. request_call creates the service with the MainActivity token and company
 * code, copies the fragment's Aluno into an AlunoPut, enqueues the call and then calls
 * super.request_call(). On a 2xx with sucess true the fragment saves the student, and a 401 starts
 * PostRefreshToken. Other replies go through ConnectionUtil.parseError, and the resulting message
 * is toasted. Each callback path dismisses the progress dialog.
 */
package br.com.taltenia.gbapp.client.PutPessoa;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.UserDataFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aluno;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutPessoa extends CustomRequest {
	public PutPessoa(Fragment f) {
		super(f);
	}
	
	@Override
	public void request_call() {
		try {
			final PutPessoaInterface ppi = ServiceGenerator.createService(PutPessoaInterface.class,
							((MainActivity) getContext()).getToken(),
							((MainActivity) getContext()).getCodEmpresa()
					);
			
			final UserDataFragment fragment = (UserDataFragment) getFragment();
			Aluno aluno = fragment.getAluno();
			// Id and enrolment number become strings through ""+value, e.g. id 42 is sent as "42".
			AlunoPut alunoPut = new AlunoPut(
					""+aluno.getId(), aluno.getNome(), ""+aluno.getNumero_matricula(),
					aluno.getEmail(), aluno.getTel_res(), aluno.getTel_cel(), aluno.getTel_com(),
					aluno.getCpf(), aluno.getEndereco(), aluno.getCidade(), aluno.getUf(),
					aluno.getCep(), aluno.getSenha());
			
			// The callback runs only when the reply arrives; super.request_call() below runs right
			// after enqueueing, not after the response.
			ppi.putAluno(alunoPut).enqueue( new Callback<PutPessoaResponse>() {
				@Override
				public void onResponse(Call<PutPessoaResponse> call, Response<PutPessoaResponse> response) {
					// saveAluno runs only when the status is 2xx and sucess is true; a 2xx with
					// sucess false falls through to the error branch.
					if (response.isSuccessful() && response.body().sucess) {
						fragment.saveAluno();
						Toast.makeText(getContext(), R.string.ts_post_pessoa_success,Toast.LENGTH_SHORT).show();
					}
					else if (response.code() == 401) {
						Toast.makeText(getContext(),R.string.ts_refresh_token_error,Toast.LENGTH_SHORT).show();
						new PostRefreshToken(getContext());
					}
					else {
						// Every non-401 failure lands here, including a 2xx with sucess false, and
						// is turned into an APIError whose message is shown.
						APIError error = ConnectionUtil.parseError(response);
						Toast.makeText(getContext(),error.message(),Toast.LENGTH_SHORT).show();
					}
					
					dismissProgressDialog();
				}
				
				@Override
				public void onFailure(Call<PutPessoaResponse> call, Throwable t) {
					Log.d("error message", String.valueOf(t.getMessage()));
					createMessageDialog(t.getMessage());
					dismissProgressDialog();
				}
			});
			super.request_call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These field names, not Aluno's getter names, are what the body carries, e.g. num_matricula
	 * holds getNumero_matricula and tel_residencial holds getTel_res.
	 */
	public static class AlunoPut {
		String codigo;
		String nome;
		String num_matricula;
		String email;
		String tel_residencial;
		String tel_celular;
		String tel_comercial;
		String cpf;
		String endereco;
		String cidade;
		String uf;
		String cep;
		String senha;
		
		public AlunoPut(String codigo, String nome, String matricula, String email, String tel_residencial, String tel_celular,
		                String tel_comercial, String cpf, String endereco, String cidade,
		                String uf, String cep, String senha) {
			this.codigo = codigo;
			this.nome = nome;
			this.num_matricula = matricula;
			this.email = email;
			this.tel_residencial = tel_residencial;
			this.tel_celular = tel_celular;
			this.tel_comercial = tel_comercial;
			this.cpf = cpf;
			this.endereco = endereco;
			this.cidade = cidade;
			this.uf = uf;
			this.cep = cep;
			this.senha = senha;
		}
	}
}
