package br.com.taltenia.gbapp.util;

import android.content.Context;

import br.com.taltenia.gbapp.aluno.R;

/**
 * The blank attendance-card template of each programme, as a drawable id for Glide.
 */
public class FreqcardUtil {

    public static Integer getFreqCardGBK(Context context) {
        return R.drawable.freqcard_gbk;
    }

    public static Integer getFreqCardGB1(Context context) {
        return R.drawable.freqcard_gb1;
    }

    public static Integer getFreqCardGB2(Context context) {
        return R.drawable.freqcard_gb2;
    }

    public static Integer getFreqCardGB3(Context context) {
        return R.drawable.freqcard_gb3;
    }
}
