/*
 * Shows the student's classes (Aula) as a grid of cards, each with the teacher as header and the
 * description as title, or an empty-state layout when there are none. onCreateView binds the
 * views, takes the business objects from the hosting MainActivity and calls update, which only
 * creates a GetAula request for this fragment. The grid itself is filled by updateData and
 * update_list, which this class does not call itself. updateAdapter switches between grid and
 * empty view and wraps the card adapter in a scale-in animation adapter.
 */
package br.com.taltenia.gbapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.ClassChooserAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.AulaBusiness;
import br.com.taltenia.gbapp.client.GetAula.GetAula;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;

import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import com.wnafee.vector.compat.ResourcesCompat;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.CardThumbnail;
import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

public class CheckInFragment extends Fragment
{

    private AulaBusiness aulaBusiness;
    private AlunoBusiness alunoBusiness;
    private CardGridView lv_class_chooser;
    private ClassChooserAdapter classChooserAdapter;
    private Context context;
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    private ConstraintLayout ll_home_empty;
    /**
     * Replaced on each reload by aulaBusiness.getAll(); updateAdapter swaps in a new empty list
     * when there are no classes.
     */
    private List<Aula> list;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One card per class, in list order; an empty list gives an empty card list.
     */
    private List<Card> createCardList(List<Aula> aulas)
    {
        List<Card> cards = new ArrayList<Card>();


        if(!aulas.isEmpty())
            for (Aula aula : aulas)
            {
                cards.add(createCard(aula));
            }


        return cards;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Card createCard(Aula a)
    {

        // Cards are built with getContext(), so this must run while the fragment is attached.
        Card card = new Card(this.getContext());


        CardHeader header = new CardHeader(this.getContext());
        header.setTitle(a.getProfessor());
        card.setTitle(a.getDescricao());

        card.addCardHeader(header);


        CardThumbnail thumb = new CardThumbnail(this.getContext());
       card.addCardThumbnail(thumb);

        return card;
    }

    /**
     * With delete true the last stored class is removed first: with three stored, the one at index
     * 2 goes and the grid is rebuilt from two. delete must be true only when a class is stored,
     * since an empty store makes get(size - 1) throw.
     */
    public void update_list(boolean delete)
    {
        if(scaleInAnimationAdapter != null)
            scaleInAnimationAdapter.getViewAnimator().setShouldAnimateNotVisible();
        if(delete)
        {
            aulaBusiness.delete(aulaBusiness.getAll().get(aulaBusiness.getAll().size() - 1));
        }

        if(lv_class_chooser != null)
        {
            list = aulaBusiness.getAll();

            // The grid and empty view are switched only when the adapter or the new list is empty;
            // otherwise the existing adapters just get the new data.
            if(classChooserAdapter.getList().isEmpty() || list.isEmpty())
                updateAdapter();

                // This runs whether or not updateAdapter ran, since the if covers only the call
                // above, and it needs the classChooserAdapter that only updateData creates.
                classChooserAdapter.update_list(createCardList(list), list);

                if(scaleInAnimationAdapter != null)
                    scaleInAnimationAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Needs the views bound in onCreateView; each non-empty call wraps the card adapter in a new
     * ScaleInAnimationAdapter.
     */
    private void updateAdapter()
    {
        if(!list.isEmpty())
        {
            lv_class_chooser.setVisibility(View.VISIBLE);
            ll_home_empty.setVisibility(View.GONE);

            if(lv_class_chooser != null)
            {
                scaleInAnimationAdapter = new ScaleInAnimationAdapter(classChooserAdapter);
                scaleInAnimationAdapter.setAbsListView(lv_class_chooser);
                lv_class_chooser.setExternalAdapter(scaleInAnimationAdapter,classChooserAdapter);
            }

        }
        else
        {
            lv_class_chooser.setVisibility(View.GONE);
            ll_home_empty.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
        }
    }

    public void updateData()
    {
        list = null;

        list = aulaBusiness.getAll();
        classChooserAdapter = new ClassChooserAdapter(getContext(), createCardList(list), list);
        lv_class_chooser.setAdapter(classChooserAdapter);

        updateAdapter();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_checkin, container, false);

        context = getContext();

        Fonts.setHandelGothicBold(rootview.findViewById(R.id.tv_home_empty), this.getContext());
        Fonts.setHandelGothicBold(rootview.findViewById(R.id.tv_title), this.getContext());

        lv_class_chooser = (CardGridView) rootview.findViewById(R.id.lv_class_chooser);

        ll_home_empty = (ConstraintLayout) rootview.findViewById(R.id.ll_home_empty);
        swipeRefreshLayout = rootview.findViewById(R.id.sr_checkin);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after 500 ms on the current thread's looper, independent
                // of when the GetAula result arrives.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                swipeRefreshLayout.setRefreshing(false);

                            }
                        },
                        500);

                update();
            }
        });

        // The host must be MainActivity, and these must be set before update and any later
        // update_list or updateData call uses them.
        alunoBusiness = ((MainActivity)getContext()).getAlunoBusiness();
        aulaBusiness = ((MainActivity)getContext()).getAulaBusiness();

        update();

        ImageView iv_home = (ImageView) rootview.findViewById(R.id.iv_home_empty);
        Drawable d = ResourcesCompat.getDrawable(getContext(), R.drawable.seiza);
        iv_home.setImageDrawable(d);

        return rootview;
    }

    public void update()
    {
        new GetAula(this);
    }

    public void showDialogCheckin()
    {
        // Confirms the Aula held by MainActivity, not one picked from this fragment's list.
        DialogUtil.showConfirmCheckin(getContext(), ((MainActivity)getContext()).getAula());
    }

    public void showErrorVagas()
    {
        Toast.makeText(getContext(), getString(R.string.ts_sem_vagas), Toast.LENGTH_SHORT).show();
    }
}
