/*
 * Asks the server to reset a student's password, using a ForgotPasswordActivity as the context.
 * request_call first rejects a blank email or enrolment number with a toast. It then sends the
 * enrolment number parsed as a Long together with the email and company, and calls
 * super.request_call() right after enqueueing. Any HTTP reply, whatever its status, shows the
 * reset confirmation, and only a transport failure shows its message.
 */
package br.com.taltenia.gbapp.client.PutRecuperarSenha;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.ForgotPasswordActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutRecuperarSenha extends CustomRequest {
	
	public PutRecuperarSenha(Fragment f) {
		super(f);
	}
	
	/**
	 * request_call casts getContext() to ForgotPasswordActivity, so the context given here must be
	 * that activity.
	 */
	public PutRecuperarSenha(Context context) {
		super(context);
	}
	
	@Override
	public void request_call() {
		try {
			final PutRecuperarSenhaInterface prsi = ServiceGenerator.createService(PutRecuperarSenhaInterface.class);
			
			// The email is trimmed only for this check and is sent untrimmed below, while the
			// enrolment number is trimmed in both places, so a space-padded email passes and goes
			// out padded.
			if(String.valueOf(((ForgotPasswordActivity) getContext()).getEmail().trim()).equals("") ||
					((ForgotPasswordActivity) getContext()).getMatricula().trim().equals("")) {
				Toast.makeText(getContext(),R.string.ts_login_activity_fill,Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				return;
			}
			
			// Long.valueOf throws on non-numeric input; the catch below then dismisses the dialog.
			prsi.putRecuperarSenha(new PutRecuperarSenhaBody(
					Long.valueOf(((ForgotPasswordActivity) getContext()).getMatricula().trim()),
					((ForgotPasswordActivity) getContext()).getEmail(), 
					((ForgotPasswordActivity) getContext()).getEmpresa())).enqueue( new Callback<PutRecuperarSenhaResponse>() {
				@Override
				public void onResponse(Call<PutRecuperarSenhaResponse> call, Response<PutRecuperarSenhaResponse> response) {
						// onResponse runs for every status code, so a 4xx or 5xx reply also shows
						// this dialog.
						DialogUtil.showMessageRecoveryPwd(getContext(), "", getContext().getString(R.string.pwd_reseted));
					
					dismissProgressDialog();
				}
				
				@Override
				public void onFailure(Call<PutRecuperarSenhaResponse> call, Throwable t) {
					createMessageDialog(t.getMessage());
					dismissProgressDialog();
				}
			});
			super.request_call();
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
}
