/*
 * Shows a stored plan's name, start date and value. When the button is pressed, it turns the card
 * typed into a CardInputWidget into a Stripe token. The plan texts come from shared-preference
 * keys, and the publishable key comes from the Configuracao loaded through ConfiguracaoBusiness.
 * Token creation is asynchronous: the callback logs the token type and creation time on success,
 * or shows an error toast on failure.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.model.Configuracao;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

import com.rey.material.widget.TextView;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

public class StripeFragment extends Fragment {

	private View rootView;

	Card card;
	Stripe stripe;
	Token tok;
	Integer amount;
	String name;

	private TextView tv_name;
	private TextView tv_inicio;
	private Button bt_submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_stripe, container, false);
			// Declared final so the click listener below can read the widget's card when the
			// button is pressed.
			final CardInputWidget mCardInputWidget = (CardInputWidget) rootView.findViewById(R.id.card_input_widget);
			tv_name = (com.rey.material.widget.TextView) rootView.findViewById(R.id.tv_name);
			tv_inicio = (com.rey.material.widget.TextView) rootView.findViewById(R.id.tv_inicio);
			bt_submit = (Button) rootView.findViewById(R.id.bt_submit);
			tv_name.setText(SharedPreferencesUtil.getInstance().getString("nome_plano_gbaluno"));
			tv_inicio.setText(SharedPreferencesUtil.getInstance().getString("data_plano_gbaluno"));
			// The button's label is the stored plan value rather than a fixed caption.
			bt_submit.setText(SharedPreferencesUtil.getInstance().getString("valor_plano_gbaluno"));
			bt_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					try {
						// CardInputWidget.getCard returns null when the entered data is
						// incomplete. The resulting exception is caught below and shown as the
						// generic error toast.
						card = new Card(mCardInputWidget.getCard().getNumber(), mCardInputWidget.getCard().getExpMonth(), mCardInputWidget.getCard().getExpYear(), mCardInputWidget.getCard().getCVC());
						boolean validation = card.validateCard();
						if (!validation) {
							Toast.makeText(view.getContext(), "Invalid Card Data", Toast.LENGTH_LONG).show();
						}
						ConfiguracaoBusiness configuracaoBusiness = new ConfiguracaoBusiness(getContext());
						Configuracao c = configuracaoBusiness.getConfiguracao();
						// This local instance, not the stripe field, sends the request, using the
						// key from the stored configuration.
						Stripe stripe = new Stripe(view.getContext(), c.getStripeKey());
						stripe.createToken(
								card,
								new TokenCallback() {
									public void onSuccess(Token token) {
										Log.d("Token", token.getType() + " - " + token.getCreated());
									}

									// The callback runs after onClick has returned, so it uses the
									// captured final view for its context.
									public void onError(Exception error) {
										Toast.makeText(view.getContext(), "Erro", Toast.LENGTH_LONG).show();
									}
								}
						);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(view.getContext(), "Erro", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
