package br.com.taltenia.gbapp.util;

import java.util.InputMismatchException;

/**
 * Validates a CPF by recomputing its two check digits from the first nine.
 */
public abstract class CPFUtil {
    public static boolean isCPF(String CPF) {
        // considera-se erro CPF's formados por uma sequencia de numeros iguais

        String CPFOK = "";

        // Only '.' and '-' are stripped. Any other character is kept and usually makes the length
        // check fail.
        for (int x = 0; x < CPF.length(); x++) {
            if ((CPF.charAt(x) == '.') || (CPF.charAt(x) == '-')) {
                continue;
            }
            CPFOK = CPFOK + CPF.charAt(x);

        }

        if (CPFOK.equals("00000000000") || CPFOK.equals("11111111111") ||
                CPFOK.equals("22222222222") || CPFOK.equals("33333333333") ||
                CPFOK.equals("44444444444") || CPFOK.equals("55555555555") ||
                CPFOK.equals("66666666666") || CPFOK.equals("77777777777") ||
                CPFOK.equals("88888888888") || CPFOK.equals("99999999999") ||
                (CPFOK.length() != 11)) {
            return (false);
        }
        char dig10, dig11;
        int sm, i, r, num, peso;

        try {
            // Calculo do 1o. Digito Verificador

            sm = 0;
            peso = 10;
            // Weights run from 10 down to 2. For 111.444.777-35 the sum is 162, 162 % 11 = 8, and
            // r = 3 gives the first check digit '3'.
            for (i = 0; i < 9; i++) {
                // converte o i-esimo caractere do CPF em um numero: // por exemplo, transforma o caractere '0' no inteiro 0 // (48 eh a posicao de '0' na tabela ASCII)
                num = (int) (CPFOK.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            r = 11 - (sm % 11);
            // A remainder of 0 or 1 gives r of 11 or 10, which both map to '0'.
            if ((r == 10) || (r == 11)) {
                dig10 = '0';
            } else {
                dig10 = (char) (r + 48); // converte no respectivo caractere numerico
            }

                /* Calculo do 2o. Digito Verificador */

            sm = 0;
            // The second digit also weighs the first check digit, with weights 11 down to 2. In
            // the same example the sum is 204, 204 % 11 = 6, and r = 5 gives '5'.
            peso = 11;
            for (i = 0; i < 10; i++) {
                num = (int) (CPFOK.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11)) {
                dig11 = '0';
            } else {
                dig11 = (char) (r + 48);
            }

            if ((dig10 == CPFOK.charAt(9)) && (dig11 == CPFOK.charAt(10))) {
                return (true);
            } else {
                return (false);
            }

        } catch (InputMismatchException erro) {
            return (false);
        }
    }

}
