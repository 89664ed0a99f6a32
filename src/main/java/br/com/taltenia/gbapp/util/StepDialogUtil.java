/*
 * Shows the help pages in a DialogFragment whose ViewPager and button are built in code, not from
 * a layout. getInstance hands out one shared instance whose chained setters store options.
 * onCreateDialog and onCreateView read those options, so they must be set before show. The pager's
 * page, through onPageSelected, and the button, through setCurrentItem or dismiss, keep each other
 * in step.
 */
package br.com.taltenia.gbapp.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.taltenia.gbapp.aluno.R;

/**
 * Help pages of the home screen (belt, calendar, progress) in a swipeable dialog. The button
 * turns to the next page and, on the last one, closes the dialog.
 */
public class StepDialogUtil extends DialogFragment {

    // Title and text of each page.
    private static final int[][] PAGES = {
            {R.string.step_belt_title, R.string.step_belt_text},
            {R.string.step_calendar_title, R.string.step_calendar_text},
            {R.string.step_progress_title, R.string.step_progress_text}};

    /**
     * Shared for the process, so the options and the shown state carry over between callers.
     */
    private static StepDialogUtil instance;
    /**
     * Read in onCreateDialog and only applied when the dialog is next created.
     */
    private boolean canceledOnTouchOutside;
    /**
     * Passed to the pager in onCreateView.
     */
    private ViewPager.PageTransformer pageTransformer;

    public static StepDialogUtil getInstance() {
        if (instance == null) instance = new StepDialogUtil();
        return instance;
    }

    public StepDialogUtil setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public StepDialogUtil setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    /**
     * Does nothing while the dialog is already shown.
     */
    public StepDialogUtil show(FragmentManager fragmentManager) {
        // isAdded turns false again after dismiss, so the dialog can be shown again later.
        if (!isAdded()) show(fragmentManager, "StepDialogUtil");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, which
        // happens after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        // Pixels for 16dp: 32 at density 2.
        final int dp16 = (int) (16 * getResources().getDisplayMetrics().density);
        final ViewPager pager = new ViewPager(context);
        final Button button = new Button(context);

        // Each page is the TextView itself, so isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(context);
                // Title and text of the page, separated by a blank line.
                page.setText(getString(PAGES[position][0]) + "\n\n" + getString(PAGES[position][1]));
                page.setGravity(Gravity.CENTER);
                page.setPadding(dp16, dp16, dp16, dp16);
                Fonts.setHandelGothicRegular(page, context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager keeps only nearby pages and asks for this one again when it comes
                // back.
                container.removeView((View) object);
            }
        });
        pager.setPageTransformer(false, pageTransformer);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On the last page, index 2 of 3, the button reads close; elsewhere it reads next.
                button.setText(position == PAGES.length - 1 ? R.string.step_close : R.string.step_next);
            }
        });

        // onPageSelected is not called for the first page, so its label is set here.
        button.setText(R.string.step_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the click closes the dialog; before that it turns one page.
                if (pager.getCurrentItem() == PAGES.length - 1) dismiss();
                else pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The pager gets a fixed height of 16 * dp16, that is 256dp, for example 512 px at density
        // 2.
        layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16 * dp16));
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
