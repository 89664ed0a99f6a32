/*
 * Reply shape for the category request: a server message plus a list of categories, read directly
 * by GetVideoCategoria from the same package.
 */
package br.com.taltenia.gbapp.client.GetVideoCategoria;

import java.util.List;

public class GetVideoCategoriaResponse {
    String message;
    List<CategoriaVideo> result;

    /**
     * Non-static inner class whose code, name and status are exposed only through getters.
     */
    public class CategoriaVideo{
        long codigo;
        String nome;
        long status;

        public long getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }

        public long getStatus() {
            return status;
        }
    }
}
