/*
 * Draws a student's attendance card for Glide: transform copies the programme template, writes the
 * name and year, fills a dot grid for the current year from the presence days, then hands the
 * right column to drawGraduacao for the current and next graduation. When both graduations exist
 * and the progress flag contains "1", getProgresso works out a percentage from the presences
 * stored between the two graduation dates and a bar is drawn for it. getProgresso casts the
 * context to MainActivity to reach those presences, so the transformation must be built with that
 * activity whenever progress can show. drawText is shared by every label and shrinks text to its
 * width. getId gives Glide a cache key from the student id and the number of presence days.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.MostrarProgressao;
import br.com.taltenia.gbapp.model.Presenca;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the attendance card on a programme template: the student's name and the year, a grid of
 * the year's days (one row per month) with attended days filled, the current and next
 * graduation, and the progress toward the next one when the progress flag contains "1".
 */
public class FreqcardTransformation extends BitmapTransformation {

    /**
     * Fill colour of attended days and of the progress bar.
     */
    private static final int GREEN = Color.rgb(0x2E, 0x7D, 0x32);

    private final Context context;
    private final Graduacao atual;
    private final Graduacao proxima;
    /**
     * Looked up per day as CalendarDay.from(year, mes, dia) with mes counting from 0, so entries
     * match only when built with that same month convention and the current year.
     */
    private final List<CalendarDay> presencas;
    private final Aluno aluno;
    /**
     * Progress is drawn only when its value contains "1".
     */
    private final MostrarProgressao mostrarProgressao;

    public FreqcardTransformation(Context context, Graduacao atual, Graduacao proxima, List<CalendarDay> presencas, Aluno aluno, MostrarProgressao mostrarProgressao) {
        super(context);
        this.context = context;
        this.atual = atual;
        this.proxima = proxima;
        this.presencas = presencas;
        this.aluno = aluno;
        this.mostrarProgressao = mostrarProgressao;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Canvas needs a mutable bitmap, so drawing goes on an ARGB_8888 copy and the template
        // stays untouched. Every position below is a fraction of this copy's own size, so outWidth
        // and outHeight play no part.
        Bitmap card = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(card);
        float w = card.getWidth();
        float h = card.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // The card always shows the current year. This calendar is reused by the grid loop to find
        // each month's length.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        paint.setFakeBoldText(true);
        // Name starts at 4% of the width with its baseline at 10% of the height, at most 70% wide.
        // Its size is 7% of the height and shrinks when it is longer.
        drawText(canvas, aluno.getNome(), w * 0.04f, h * 0.1f, w * 0.7f, h * 0.07f, paint);
        drawText(canvas, String.valueOf(year), w * 0.85f, h * 0.1f, w * 0.11f, h * 0.07f, paint);
        paint.setFakeBoldText(false);

        // Attendance grid: a row per month, a dot per day, attended days filled.
        Set<CalendarDay> dias = new HashSet<>(presencas);
        // getShortMonths returns thirteen entries in the default locale. Only the first twelve,
        // January to December, are read.
        String[] meses = new DateFormatSymbols().getShortMonths();
        float left = w * 0.11f;
        float top = h * 0.16f;
        // The grid spans 56% of the width in 31 columns so the longest month fits. For a 1000 x
        // 1500 card, cw is about 18.06 and ch is 1500 * 0.78 / 12 = 97.5, so the dot radius is
        // 18.06 * 0.38, about 6.86.
        float cw = w * 0.56f / 31;
        float ch = h * 0.78f / 12;
        float raio = Math.min(cw, ch) * 0.38f;
        for (int mes = 0; mes < 12; mes++) {
            float y = top + mes * ch;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            // Month label goes in the strip between 4% of the width and left, at most 6% of the
            // width wide, with its baseline at 70% of the row.
            drawText(canvas, meses[mes], w * 0.04f, y + ch * 0.7f, left - w * 0.05f, ch * 0.6f, paint);
            // Setting day 1 keeps the date valid before getActualMaximum reads the length.
            // February of a leap year then gives 29 dots, a 30-day month 30.
            calendar.set(year, mes, 1);
            for (int dia = 1; dia <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); dia++) {
                boolean presente = dias.contains(CalendarDay.from(year, mes, dia));
                paint.setStyle(presente ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(presente ? GREEN : Color.GRAY);
                // Day d is centred in column d, so day 1 sits half a column right of left.
                canvas.drawCircle(left + (dia - 0.5f) * cw, y + ch * 0.5f, raio, paint);
            }
        }
        // The loop leaves the paint stroked or coloured, so it is reset before the text of the
        // right column.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        // Right column: current and next graduation, then the progress.
        float x = w * 0.71f;
        float colWidth = w * 0.25f;
        // Current graduation starts at 20% of the height and the next at 53%. A null graduation
        // leaves its block empty.
        drawGraduacao(canvas, context.getString(R.string.freqcard_atual), atual, x, h * 0.2f, colWidth, h, paint);
        drawGraduacao(canvas, context.getString(R.string.freqcard_proxima), proxima, x, h * 0.53f, colWidth, h, paint);

        // getProgresso reads both graduation dates, so progress is tried only when both
        // graduations exist.
        if (atual != null && proxima != null && mostrarProgressao != null && mostrarProgressao.getValor() != null
                && mostrarProgressao.getValor().contains("1")) {
            int progresso = getProgresso();
            drawText(canvas, context.getString(R.string.progress) + " " + progresso + "%", x, h * 0.86f, colWidth, h * 0.045f, paint);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, h * 0.88f, x + colWidth, h * 0.93f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(GREEN);
            // Bar fills colWidth * progresso / 100. With colWidth 250 and 40%, that is 100 px over
            // the outlined 250.
            canvas.drawRect(x, h * 0.88f, x + colWidth * progresso / 100, h * 0.93f, paint);
        }
        return card;
    }

    /**
     * A heading, the belt picture and its name and date, from y down.
     */
    private void drawGraduacao(Canvas canvas, String titulo, Graduacao graduacao, float x, float y, float width, float h, Paint paint) {
        // Nothing is drawn, not even the heading, when there is no graduation.
        if (graduacao == null) return;
        drawText(canvas, titulo, x, y, width, h * 0.045f, paint);
        Bitmap faixa = BitmapUtil.getBelt(ContextCompat.getDrawable(context, FaixaUtil.getResource(context, graduacao.getFaixa())));
        // Keeps the belt picture's aspect ratio at the column width: a 400 x 40 picture in a
        // 250-wide column is 25 high.
        float beltHeight = width * faixa.getHeight() / faixa.getWidth();
        canvas.drawBitmap(faixa, null, new RectF(x, y + h * 0.02f, x + width, y + h * 0.02f + beltHeight), paint);
        // Belt name goes 4.5% of the height below the picture and the date 9% below it, the date
        // only when one is set.
        float baixo = y + h * 0.02f + beltHeight;
        drawText(canvas, FaixaUtil.getFaixa(graduacao.getFaixa(), context), x, baixo + h * 0.045f, width, h * 0.04f, paint);
        if (graduacao.getData() != null)
            drawText(canvas, DateFormatterUtil.getDataFromDate(graduacao.getData()), x, baixo + h * 0.09f, width, h * 0.04f, paint);
    }

    /**
     * Draws text at size, smaller when needed to fit in maxWidth.
     */
    private static void drawText(Canvas canvas, String text, float x, float y, float maxWidth, float size, Paint paint) {
        // A null text draws nothing and leaves the paint's size unchanged.
        if (text == null) return;
        paint.setTextSize(size);
        float width = paint.measureText(text);
        // Scales the size by maxWidth / width. Size 70 measuring 900 against a limit of 700
        // becomes 70 * 700 / 900, about 54.4. Each call sets the size anew, so the shrink does not
        // carry over.
        if (width > maxWidth) paint.setTextSize(size * maxWidth / width);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * The home screen's figure (HomeFragment.calculate_progress) over the presences between the
     * current and the next graduation: type 1 adds 12.5% a class; other types count runs of
     * presences in the same week with two or more classes, out of tempo * 4 weeks.
     */
    int getProgresso() {
        // Presences between the current graduation's date and the next one's, from the activity's
        // PresencaBusiness.
        List<Presenca> todas = ((MainActivity) context).getPresencaBusiness().getAllBetweenDates(atual.getData(), proxima.getData());
        double percentual;
        // Type 1 adds 12.5 per presence, so 8 presences reach 100.
        if (atual.getFk_tpo_codigo() == 1) {
            percentual = 12.5 * todas.size();
        } else {
            // Weeks are found as runs of adjacent entries with the same WEEK_OF_YEAR, so one
            // week's presences are grouped only when the list comes ordered by date.
            int semanasValidas = 0;
            int semanaAtual = -1;
            int aulas = 0;
            for (Presenca presenca : todas) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(presenca.getData());
                int semana = calendar.get(Calendar.WEEK_OF_YEAR);
                if (semana != semanaAtual) {
                    semanaAtual = semana;
                    aulas = 0;
                }
                // A week counts once, on its second presence. A third one in the same week adds
                // nothing.
                if (++aulas == 2) semanasValidas++;
            }
            // tempo * 4 weeks is the target. With tempo 3 and 6 valid weeks, that gives 100 * 6 /
            // 12 = 50.
            percentual = 100.0 * (semanasValidas / (atual.getTempo() * 4.0));
        }
        // Truncates and caps: 9 presences of type 1 give 112.5, shown as 100.
        return Math.min(100, (int) percentual);
    }

    @Override
    public String getId() {
        // Glide redraws the card when the student or the number of presence days changes. Other
        // changes with the same count reuse the cached image.
        return "FreqcardTransformation." + aluno.getId() + "." + presencas.size();
    }
}
