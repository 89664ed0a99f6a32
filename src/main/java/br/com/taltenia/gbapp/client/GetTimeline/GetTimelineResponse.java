/*
 * Timeline reply body as read by GetTimeline. It holds error or message text, and a result with
 * graduation entries keyed by faixa and grau and championship entries with rank, descricao, local
 * and a yyyy-MM-dd date.
 */
package br.com.taltenia.gbapp.client.GetTimeline;

import java.util.List;

public class GetTimelineResponse {
    String status;
    Timeline result;
    String message;
    String error;

    public class Timeline {
        List<Graduacao> graduacao;
        List<Torneio> torneio;

        public class Graduacao {
            String descricao;
            String faixa;
            String grau;
            String data;
            String status;
            long codigo;
        }

        public class Torneio {
            String rank;
            String descricao;
            String nome;
            String data;
            String local;
            String fk_pes_codigo;
            long codigo;
        }
    }
}
