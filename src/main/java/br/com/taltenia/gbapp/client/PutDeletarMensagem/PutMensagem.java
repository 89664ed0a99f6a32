/*
 * Sends a PUT that sets the status of the message selected in a MessageFragment to "0", then
 * updates the local list. request_call builds the service from the MainActivity token and company
 * code, reads the id from the fragment and enqueues the call, and the callback runs later. On
 * success it shows a toast, removes the id stored under "MensagemId" in the "Mensagem" preferences
 * from MessageAdapter.list, starts a GetMensagem and refreshes the fragment. A 401 starts
 * PostRefreshToken. Both callback paths end by dismissing the progress dialog.
 */
package br.com.taltenia.gbapp.client.PutDeletarMensagem;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.MessageAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetMensagem.GetMensagem;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.MessageFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutMensagem extends CustomRequest {
	public PutMensagem(Fragment f) {
		super(f);
	}
	
	@Override
	public void request_call() {
		try {
			// Casting getContext() to MainActivity requires a fragment hosted there; any other
			// host throws ClassCastException, which the outer catch only prints.
			final PutDeletarMensagemInterface pdmi =
					ServiceGenerator.createService(PutDeletarMensagemInterface.class,
							((MainActivity) getContext()).getToken(),
							((MainActivity) getContext()).getCodEmpresa()
					);
			
			final MessageFragment fragment = (MessageFragment) getFragment();
			String mensagemId = fragment.getMensagemId();
			// enqueue returns at once and the callback runs after the reply, which is why fragment
			// is captured as final.
			pdmi.putDeletarMensagem(new MensagemPut(mensagemId, ""+0)).enqueue( new Callback<PutDeletarMensagemResponse>() {
				@Override
				public void onResponse(Call<PutDeletarMensagemResponse> call, Response<PutDeletarMensagemResponse> response) {
					try {
						SharedPreferences sharedPreferences = fragment.getContext().getSharedPreferences(
								"Mensagem", Context.MODE_PRIVATE);
						
						// Success needs a 2xx status and at least one true flag. If body() is
						// null, the dereference throws into the catch below.
						if (response.isSuccessful() && (response.body().sucess || response.body().result)) {
							
							Toast.makeText(getContext(),getContext().getString(R.string.msg_deleted),Toast.LENGTH_SHORT).show();
							String id = sharedPreferences.getString("MensagemId", "");
							// Integer.valueOf yields an Integer object, so on a List this picks
							// remove(Object), e.g. stored "5" removes the value 5, not the sixth
							// element; an empty or non-numeric id throws NumberFormatException
							// into the catch.
							MessageAdapter.list.remove(Integer.valueOf(id));
							new GetMensagem(fragment);
							fragment.refreshList();
						}
						else if (response.code() == 401) {
							Toast.makeText(getContext(),R.string.ts_refresh_token_error,Toast.LENGTH_SHORT).show();
							new PostRefreshToken(getContext());
						}
						else {
							Toast.makeText(getContext(),getContext().
									getString(R.string.msg_title_error),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Sits after the try so the dialog closes even when the handling above throws.
					dismissProgressDialog();
				}
				
				@Override
				public void onFailure(Call<PutDeletarMensagemResponse> call, Throwable t) {
					Log.d("error message", String.valueOf(t.getMessage()));
					createMessageDialog(t.getMessage());
					dismissProgressDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * codigo carries the message id as text and status the new state.
	 */
	public static class MensagemPut {
		String codigo;
		String status;
		
		public MensagemPut(String codigo, String status) {
			this.codigo = codigo;
			this.status = status;
		}
	}
}
