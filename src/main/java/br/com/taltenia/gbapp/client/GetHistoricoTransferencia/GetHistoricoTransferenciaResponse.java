/*
 * Holds the reply of the transfer history request: a message, a status and a list of transfer
 * records. Each record links a source student and company to a destination student and company.
 * The fields are package-private, which lets GetHistoricoTransferencia read result directly
 * without a getter.
 */
package br.com.taltenia.gbapp.client.GetHistoricoTransferencia;

import java.util.List;

public class GetHistoricoTransferenciaResponse {

    String message;
    /**
     * Whether this list is null, empty or filled decides if the caller shows the history or the
     * empty state.
     */
    List<HistoricoTransferencia> result;
    String status;

    /**
     * A non-static inner class, so each record belongs to an enclosing response instance. All of
     * its values, including the timestamps, are kept as strings.
     */
    public class HistoricoTransferencia{
        String codigo;
        String fk_alu_codigo_origem;
        String fk_emp_codigo_origem;
        String fk_alu_codigo_destino;
        String fk_emp_codigo_destino;
        String status;
        String codigo_geral;
        String created_at;
        String updated_at;
        /**
         * The two company objects carry the code, nome and razao_social of the source and
         * destination.
         */
        Empresa empresa_origem;
        Empresa empresa_destino;

        public String getCodigo() {
            return codigo;
        }

        public String getFk_alu_codigo_origem() {
            return fk_alu_codigo_origem;
        }

        public String getFk_alu_codigo_destino() {
            return fk_alu_codigo_destino;
        }

        public String getFk_emp_codigo_origem() {
            return fk_emp_codigo_origem;
        }

        public String getFk_emp_codigo_destino() {
            return fk_emp_codigo_destino;
        }

        public String getStatus() {
            return status;
        }

        public String getCodigo_geral() {
            return codigo_geral;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Empresa getEmpresa_origem() {
            return empresa_origem;
        }

        public Empresa getEmpresa_destino() {
            return empresa_destino;
        }
    }

    /**
     * Also a non-static inner class, used for both the source and the destination company of a
     * transfer.
     */
    public class Empresa{
        String codigo;
        String nome;
        String razao_social;

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }

        public String getRazao_social() {
            return razao_social;
        }
    }
}
