/*
 * Builds the home timeline: a header with the student's photo, name and belt or colour, above a
 * list of timeline items read in date order from the host MainActivity's timeline business. The
 * view is built once and cached, inside a try block that prints any exception and returns whatever
 * rootview holds. Each onResume and each pull-to-refresh creates a GetTimeline with this fragment.
 * refreshList then reloads the items from the business and rebuilds the adapters. TimelineAdapter
 * receives the fragment, and getList exposes the current items.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.TimelineAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.client.GetTimeline.GetTimeline;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.TimelineItem;
import br.com.taltenia.gbapp.util.BitmapUtil;
import br.com.taltenia.gbapp.util.FaixaUtil;
import br.com.taltenia.gbapp.util.Fonts;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.wnafee.vector.compat.ResourcesCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TimelineFragment extends Fragment {

	private List<TimelineItem> list;
	private ListView lv_classes;

	private SwipeRefreshLayout swipeRefreshLayout;
	private TimelineAdapter timelineAdapter;
	private AlphaInAnimationAdapter alphaInAnimationAdapter;

	private View rootview;
	private TextView tv_home_nome;
	private TextView tv_home_description;

	private AlunoBusiness alunoBusiness;

	private Graduacao graduacaoAtual;

	private CircleImageView iv_profile_image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			if (rootview == null) {

				rootview = inflater.inflate(R.layout.fragment_timeline, container, false);

				((ImageView) rootview.findViewById(R.id.iv_timeline_empty)).setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_timeline_empty));
				Fonts.setHandelGothicRegular(rootview.findViewById(R.id.vazio), getContext());

				// The guideline sits at 11% of the parent in landscape and 7% in portrait, as a
				// fraction from 0 to 1 of the constraint layout.
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					Guideline guideline = rootview.findViewById(R.id.guideline3);
					ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
					layoutParams.guidePercent = (float) 0.11; // range: 0 <-> 1
					guideline.setLayoutParams(layoutParams);
				} else {
					Guideline guideline = rootview.findViewById(R.id.guideline3);
					ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
					layoutParams.guidePercent = (float) 0.07; // range: 0 <-> 1
					guideline.setLayoutParams(layoutParams);
				}

				iv_profile_image = (CircleImageView) rootview.findViewById(R.id.iv_profile_image);

				// The placeholder picture depends on the platform level, with Lollipop and up
				// using ic_semfoto. It stays unless the student has a photo.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto));
				} else {
					iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto2));
				}

				// getContext is cast to MainActivity, so the fragment only works when hosted by
				// it. Both the student and the current graduation come from its business objects.
				alunoBusiness = ((MainActivity) getContext()).getAlunoBusiness();
				Aluno aluno = alunoBusiness.getAluno();

				if (aluno.getFoto() != null) {
					BitmapUtil.setPicture(iv_profile_image, aluno.getFoto(), getContext());
				}

				tv_home_nome = (TextView) rootview.findViewById(R.id.tv_home_nome);
				Fonts.setHandelGothicBold(tv_home_nome, getActivity().getApplicationContext());
				tv_home_nome.setText(aluno.getNome());

				tv_home_description = (TextView) rootview.findViewById(R.id.tv_home_description);
				Fonts.setHandelGothicRegular(tv_home_description, getActivity().getApplicationContext());
				// This text shows only when the student has no current graduation. Otherwise the
				// belt name replaces it.
				tv_home_description.setText(aluno.getCor());

				// The graduation is looked up by the student's id; a null result leaves the colour
				// text in place.
				graduacaoAtual = ((MainActivity) getContext()).getGraduacaoBusiness().getGraduacaoAtual(aluno.getId());
				if (graduacaoAtual != null)
					tv_home_description.setText(FaixaUtil.getFaixa(graduacaoAtual.getFaixa(), getContext()));

				lv_classes = (ListView) rootview.findViewById(R.id.lv_timeline);
				lv_classes.setEmptyView(rootview.findViewById(R.id.rl_timeline_empty));

				// The empty list is replaced at once by the date-ordered items from the business.
				list = new ArrayList<TimelineItem>();
				list = ((MainActivity) getContext()).getTimelineItemBusiness().getAllbyDate();

				// Each item's description and date are printed to standard output.
				for (TimelineItem tl : list) {
					System.out.println(tl.getDescricao() + " " + tl.getData().toString());
				}
				timelineAdapter = new TimelineAdapter(this);
				alphaInAnimationAdapter = new AlphaInAnimationAdapter(timelineAdapter);

				alphaInAnimationAdapter.setAbsListView(lv_classes);
				lv_classes.setAdapter(alphaInAnimationAdapter);

				initRefreshLayout();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootview;
	}

	private void initRefreshLayout() {
		swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.sr_timeline);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is cleared after 2000 ms by the posted runnable, or earlier by
				// refreshList. GetTimeline is started right after posting.
				swipeRefreshLayout.setRefreshing(true);
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2000);
				new GetTimeline(TimelineFragment.this);
			}
		});
	}

	public List<TimelineItem> getList() {
		return list;
	}

	public TimelineFragment() {
		super();
	}

	/**
	 * Needs onCreateView to have run, since swipeRefreshLayout and lv_classes are set there. The
	 * spinner stops even when no timeline business is available, and in that case the list is left
	 * unchanged.
	 */
	public void refreshList() {
		swipeRefreshLayout.setRefreshing(false);
		if (((MainActivity) getContext()).getTimelineItemBusiness() != null) {
			list = ((MainActivity) getContext()).getTimelineItemBusiness().getAllbyDate();

			timelineAdapter = new TimelineAdapter(this);
			alphaInAnimationAdapter = new AlphaInAnimationAdapter(timelineAdapter);
			alphaInAnimationAdapter.setAbsListView(lv_classes);
			// A fresh adapter pair replaces the old one instead of updating it in place.
			lv_classes.setAdapter(alphaInAnimationAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a fetch every time the fragment resumes, including right after the view is first
		// created.
		new GetTimeline(this);
	}
}
