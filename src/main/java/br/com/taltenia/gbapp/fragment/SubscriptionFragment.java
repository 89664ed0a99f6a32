/*
 * Lists the student's plans in a ListView wrapped in a fade-in animation adapter, with an
 * illustrated empty view when there are no rows. A GetPlano is created with this fragment on every
 * onResume and on each pull-to-refresh. refreshList then stores the received plans and rebuilds
 * the adapters. SubscriptionAdapter is given the fragment rather than the list, and getList
 * exposes the current plans.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.SubscriptionAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetPlano.GetPlano;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Plano;
import br.com.taltenia.gbapp.util.Fonts;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends Fragment {

	private View rootView;

	private List<Plano> list;
	private ListView lv_classes;

	private SwipeRefreshLayout swipeRefreshLayout;
	private SubscriptionAdapter subscriptionAdapter;
	private AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(subscriptionAdapter);

	private Aluno aluno;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is built once; later calls return the cached tree with its adapters intact.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_subscription, container, false);

			Fonts.setHandelGothicRegular(rootView.findViewById(R.id.vazio), getContext());
			((ImageView) rootView.findViewById(R.id.iv_payment_empty)).setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_payment_history_empty));
			lv_classes = (ListView) rootView.findViewById(R.id.lv_payment);
			lv_classes.setEmptyView(rootView.findViewById(R.id.rl_payment_empty));
			Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());

			list = new ArrayList<Plano>();
			subscriptionAdapter = new SubscriptionAdapter(this);
			alphaInAnimationAdapter = new AlphaInAnimationAdapter(subscriptionAdapter);

			alphaInAnimationAdapter.setAbsListView(lv_classes);
			lv_classes.setAdapter(alphaInAnimationAdapter);

			initRefreshLayout();

			// The host must be MainActivity. The student is read from its AlunoBusiness only once,
			// when the view is first built.
			aluno = ((MainActivity) getActivity()).getAlunoBusiness().getAluno();

		}
		return rootView;
	}

	private void initRefreshLayout() {
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_payment);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is cleared after 2000 ms by the posted runnable, or earlier by
				// refreshList, whichever runs first. GetPlano is started right after posting.
				swipeRefreshLayout.setRefreshing(true);
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2000);
				new GetPlano(SubscriptionFragment.this);
			}
		});
	}

	public List<Plano> getList() {
		return list;
	}

	/**
	 * Needs onCreateView to have run, since it uses the refresh layout and list view set there. A
	 * new SubscriptionAdapter and animation wrapper replace the old ones and are reattached to the
	 * list view.
	 */
	public void refreshList(List<Plano> list) {
		swipeRefreshLayout.setRefreshing(false);
		this.list = list;

		subscriptionAdapter = new SubscriptionAdapter(this);
		alphaInAnimationAdapter = new AlphaInAnimationAdapter(subscriptionAdapter);
		alphaInAnimationAdapter.setAbsListView(lv_classes);
		lv_classes.setAdapter(alphaInAnimationAdapter);
	}

	public SubscriptionFragment() {
		super();
	}

	@Override
	public void onResume() {
		super.onResume();
		new GetPlano(this);
	}

	public Aluno getAluno() {
		return aluno;
	}

	public void setAluno(Aluno aluno) {
		this.aluno = aluno;
	}
}
