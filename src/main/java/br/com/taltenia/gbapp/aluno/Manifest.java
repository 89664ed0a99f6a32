/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package br.com.taltenia.gbapp.aluno;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE =
                "br.com.taltenia.gbapp.aluno.permission.C2D_MESSAGE";

    }
}
