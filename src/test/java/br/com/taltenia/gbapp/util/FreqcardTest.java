/*
 * Checks that FreqcardTransformation reports the same progress, 75, as the home screen's degree
 * value for matricula 2002. It is built from the data the business objects hold: the current and
 * next graduation, attendance grouped by year, the student and the show-progression setting.
 */
package br.com.taltenia.gbapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.business.GraduacaoBusiness;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Aluno;

public class FreqcardTest extends Harness {

    @Test
    public void cardProgressIsHomeProgressWhenGraduatedLastYear() {
        // Six classes since a graduation more than a year ago, two of them in an earlier year.
        MainActivity main = login("Escola Paulista", "2002", "senha2002", true);
        // Waiting for 75% also ensures the business objects have loaded this student's data before
        // they are read below.
        waitFor(() -> text(main, R.id.tv_rcpb_degree_value).equals("75%"));
        Aluno aluno = main.getAlunoBusiness().getAluno();
        GraduacaoBusiness graduacoes = main.getGraduacaoBusiness();
        FreqcardTransformation card = new FreqcardTransformation(main, graduacoes.getGraduacaoAtual(aluno.getId()),
                graduacoes.getProximaGraduacao(aluno.getId()), main.getPresencaBusiness().getPresencaAsCalendarDayByYear(),
                aluno, main.getMostrarProgressaoBusiness().getMostrarProgressao());
        assertEquals(75, card.getProgresso());
    }
}
