/*
 * Shows a week schedule as seven swipeable day pages under a tab strip, opening on today's page.
 * onCreateView builds the view once and caches it. It fills a ViewPagerAdapter with one
 * ScheduleDayFragment per weekday in Monday-to-Sunday order, so a page position equals the
 * matching weekday constant. A GetCronograma is then created with this fragment each time the view
 * is requested. refreshFragments walks the adapter's day fragments and calls setupList on each, so
 * onCreateView must have run first.
 */
package br.com.taltenia.gbapp.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetCronograma.GetCronograma;
import br.com.taltenia.gbapp.util.Fonts;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ScheduleWeekFragment extends Fragment {

	/**
	 * These constants double as page positions and are handed to each day fragment through
	 * addFrag; Monday is 0 and Sunday is 6.
	 */
	public static final int SEGUNDA = 0;
	public static final int TERCA = 1;
	public static final int QUARTA = 2;
	public static final int QUINTA = 3;
	public static final int SEXTA = 4;
	public static final int SABADO = 5;
	public static final int DOMINGO = 6;

	private View rootview;

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;

	public ScheduleWeekFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in rootview, so a repeated onCreateView returns the same tree
		// without rebuilding the pager or tabs.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_week_schedule, container, false);
			viewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
			setupViewPager(viewPager);

			tabLayout = (TabLayout) rootview.findViewById(R.id.tabs);
			tabLayout.setupWithViewPager(viewPager);

			// The first child of the TabLayout holds one view per tab. Each tab view's TextView
			// children get the bold font from assets, and a new Typeface is created for every
			// label.
			ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

			int tabsCount = vg.getChildCount();
			for (int j = 0; j < tabsCount; j++) {
				ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
				int tabChildsCount = vgTab.getChildCount();
				for (int i = 0; i < tabChildsCount; i++) {
					View tabViewChild = vgTab.getChildAt(i);
					if (tabViewChild instanceof TextView) {
						Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Handel Gothic ITC W02 Bold.ttf");
						((TextView) tabViewChild).setTypeface(face);
					}
				}
			}

			Fonts.setHandelGothicBold((TextView) rootview.findViewById(R.id.tv_title), getActivity().getApplicationContext());

			//calcula qual o dia da semana atual pra focar a esse dia
			// ajusta o dia da semana de forma que a segunda volte a ser o primeiro dia da semana
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 2 and wrapping
			// mod 7 makes Monday 0. Example: Sunday gives 1-1-1 = -1, then (-1+7)%7 = 6, which is
			// DOMINGO; Monday gives 2-1-1 = 0, which is SEGUNDA.
			int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			weekday = weekday - 1;
			weekday = (weekday + 7) % 7;

			viewPager.setCurrentItem(weekday);
		}

		// This runs on every onCreateView call, including when the cached view is reused.
		new GetCronograma(this);

		return rootview;

	}

	private void setupViewPager(ViewPager viewPager) {
		// The adapter uses the activity's support fragment manager. Pages are added in the same
		// order as the constants, so position i shows day i.
		adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_monday), SEGUNDA);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_tuesday), TERCA);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_wednesday), QUARTA);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_thursday), QUINTA);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_friday), SEXTA);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_saturday), SABADO);
		adapter.addFrag(new ScheduleDayFragment(), getString(R.string.schedule_sunday), DOMINGO);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Every page is cast to ScheduleDayFragment. addFrag already casts each fragment it receives,
	 * so no other type can reach this list.
	 */
	public void refreshFragments() {
		Iterator iterator = adapter.mFragmentList.iterator();
		while (iterator.hasNext()) {
			Fragment f = (Fragment) iterator.next();
			((ScheduleDayFragment) f).setupList();
		}
	}

	public ViewPagerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		/**
		 * The fragment and title lists grow together, so index i of both describes the same page.
		 * The fragment is told its weekday before the pager asks for it.
		 */
		public void addFrag(Fragment fragment, String title, int weekDay) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
			((ScheduleDayFragment) fragment).setWeekDay(weekDay);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

}
