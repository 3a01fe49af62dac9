/*
 * Static helpers that validate and normalise user input: Brazilian CPF numbers, phone numbers, CEP
 * postcodes, dates of birth, e-mail addresses and file types, plus accent-insensitive search and
 * copying to the clipboard. Most validators first strip punctuation and spaces with
 * removeCaracteresEspeciais, then check length and digits with IsMatch, so formatted input such as
 * "111.444.777-35" is accepted. No state is kept between calls.
 */
package br.coop.unimed.cliente.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import br.coop.unimed.cliente.R;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.InputMismatchException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validacao {

    public static String removeCaracteresEspeciais(String doc) {
        if (TextUtils.isEmpty(doc)) {
            return doc;
        }

        // Each entry is a regular expression, which is why dots, parentheses, the pipe and the
        // slashes are escaped; for example "(11) 98765-4321" becomes "11987654321".
        String[] caracteresEspeciais = {"\\.", ",", "-", ":", "\\(", "\\)", "™", "\\|", "\\\\", "∞", "\\/", " "};
        for (int x = 0; x < caracteresEspeciais.length; x++) {
            doc = doc.replaceAll(caracteresEspeciais[x], "");
        }
        return doc;
    }

    public static boolean isCPF(String CPF) {
        // After stripping, the value must be exactly 11 digits and not a single repeated digit,
        // because such sequences pass the check-digit arithmetic below.
        CPF = removeCaracteresEspeciais(CPF);

        // considera-se erro CPF's formados por uma sequencia de numeros iguais
        if (CPF.equals("00000000000")
                || CPF.equals("11111111111")
                || CPF.equals("22222222222")
                || CPF.equals("33333333333")
                || CPF.equals("44444444444")
                || CPF.equals("55555555555")
                || CPF.equals("66666666666")
                || CPF.equals("77777777777")
                || CPF.equals("88888888888")
                || CPF.equals("99999999999")
                || CPF.length() != 11)
            return (false);

        char dig10, dig11;
        int r;
        int sm;
        int i;
        int num;
        int peso;

        try {
            // Calculo do 1o. Digito Verificador
            sm = 0;
            peso = 10;
            for (i = 0; i < 9; i++) {
                // converte o i-esimo caractere do CPF em um numero:
                // por exemplo, transforma o caractere '0' no inteiro 0
                num = CPF.charAt(i) - 48;
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            // Worked example for "11144477735": the first nine digits weighted 10 down to 2 sum to
            // 162, 162 % 11 is 8, r is 3, so the tenth digit must be '3'.
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig10 = '0';
            else
                dig10 = (char) (r + 48); // converte no respectivo caractere
            // numerico

            // Calculo do 2o. Digito Verificador
            sm = 0;
            peso = 11;
            for (i = 0; i < 10; i++) {
                num = CPF.charAt(i) - 48;
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            // The same steps run over ten digits weighted 11 down to 2: 204 % 11 is 6 and r is 5,
            // so the eleventh digit must be '5'. A remainder of 0 or 1 gives r of 11 or 10, and
            // the digit '0'.
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig11 = '0';
            else
                dig11 = (char) (r + 48);


            if ((dig10 == CPF.charAt(9)) && (dig11 == CPF.charAt(10)))
                return (true);
            else
                return (false);
        } catch (InputMismatchException erro) {
            return (false);
        }
    }

    public static String imprimeCPF(String CPF) {
        // Expects an unformatted string of at least 11 characters and turns "11144477735" into
        // "111.444.777-35".
        return (CPF.substring(0, 3) + "." + CPF.substring(3, 6) + "."
                + CPF.substring(6, 9) + "-" + CPF.substring(9, 11));
    }

    /**
     * matches() requires the whole string to fit the pattern; an invalid pattern or any other
     * runtime failure gives false instead of an exception.
     */
    public static boolean IsMatch(String s, String pattern) {
        try {
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(s);
            return matcher.matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean validaTelefone(String text) {
        text = removeCaracteresEspeciais(text);
        // Accepts at most 9 characters after stripping, and the first one must be 9.
        if (text.length() <= 9) {
            char anterior, atual;
            boolean currentState = true;
            // Builds an exact-length pattern, so "[0-9]{9}" for nine characters means every
            // character must be a digit.
            currentState = IsMatch(text, "[0-9]{" + text.length() + "}");
            if (text.length() < 2 || !text.substring(0, 1).equalsIgnoreCase("9"))
                currentState = false;


            // Checks from the third digit on, and the loop stops with true at the first pair of
            // neighbouring digits that differ. False comes back only when those digits are all the
            // same, as in "911111111". "987654321" passes at once because 7 differs from 6.
            if (currentState) {
                String str = text.substring(2, text.length());
                for (int i = 0; i < str.length() - 1; i++) {
                    anterior = i != str.length() - 1 ? str.substring(i + 1,
                            i + 2).toCharArray()[0] : str.substring(i + 1, i)
                            .toCharArray()[0];
                    atual = str.substring(i, i + 1).toCharArray()[0];
                    if (atual == anterior) {
                        currentState = false;
                    } else {
                        i = str.length();
                        currentState = true;
                    }
                }
            }
            return currentState;
        } else {
            return false;
        }
    }

    public static boolean validaTelefoneDDD(String text) {
        text = removeCaracteresEspeciais(text);
        // Allows 9 to 11 digits, area code included, with no rule on the first digit.
        if (text.length() < 9 || text.length() > 11) {
            return false;
        } else {
            char anterior, atual;
            boolean currentState = true;
            currentState = IsMatch(text, "[0-9]{" + text.length() + "}");


            if (currentState) {
                // The first two characters are skipped, and the repeated-digit check then works as
                // in validaTelefone.
                String str = text.substring(2, text.length());
                for (int i = 0; i < str.length() - 1; i++) {
                    anterior = i != str.length() - 1 ? str.substring(i + 1,
                            i + 2).toCharArray()[0] : str.substring(i + 1, i)
                            .toCharArray()[0];
                    atual = str.substring(i, i + 1).toCharArray()[0];
                    if (atual == anterior) {
                        currentState = false;
                    } else {
                        i = str.length();
                        currentState = true;
                    }
                }
            }
            return currentState;
        }
    }

    public static boolean validaCep(String text) {
        text = removeCaracteresEspeciais(text);
        // A CEP must be exactly 8 digits after stripping, so "12345-678" passes as "12345678".
        if (text.length() == 8) {
            boolean currentState = true;
            currentState = IsMatch(text, "[0-9]{" + text.length() + "}");
            return currentState;
        } else {
            return false;
        }
    }

    /* DATA NASCIMENTO MENOR QUE ATUAL */
    public static boolean validaDataNascimento(String dataNascimento) {
        // Se a data não estiver vazia
        if (!TextUtils.isEmpty(dataNascimento)) {
            try {
                // Declara formatador com pattern
                SimpleDateFormat formatador = (SimpleDateFormat) SimpleDateFormat.getInstance();
                formatador.applyPattern("dd/MM/yyyy");

                Calendar dtNascimento = Calendar.getInstance();
                dtNascimento.setTime(formatador.parse(dataNascimento));

                Calendar dataAtual = Calendar.getInstance();
                dataAtual.setTime(new Date());

                // Only a date strictly before the current instant is valid; empty or unparseable
                // input falls through to false.
                if (dtNascimento.getTimeInMillis() < dataAtual.getTimeInMillis()) {
                    return true;
                }
            } catch (ParseException ignore) {
            }
        }
        return false;
    }

    public static boolean validaImagem(String filePath) {
        // Looks for the names anywhere in the upper-cased path, not only at its end, so "foto.png"
        // and "FOTO.PNG" both pass.
        if (filePath.toUpperCase().contains("JPEG") || filePath.toUpperCase().contains("JPG") ||
                filePath.toUpperCase().contains("JPG2") || filePath.toUpperCase().contains("JP2") ||
                filePath.toUpperCase().contains("GIF") || filePath.toUpperCase().contains("PNG") ||
                filePath.toUpperCase().contains("BMP"))
            return true;
        else
            return false;
    }

    public static boolean validaPDF(String filePath) {
        if (filePath.toUpperCase().contains("PDF"))
            return true;
        else
            return false;
    }

    public static boolean validaVideo(String filePath) {
        if (filePath.toUpperCase().contains("3GP") || filePath.toUpperCase().contains("MKV") ||
                filePath.toUpperCase().contains("MP4") || filePath.toUpperCase().contains("TS") ||
                filePath.toUpperCase().contains("WEBM"))
            return true;
        else
            return false;
    }

    public static boolean isValidaEmail(CharSequence email) {
        boolean andamento = false;
        // Starts from the platform's EMAIL_ADDRESS pattern, then applies the extra rules below,
        // each of which can only turn the result to false.
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            andamento = true;
        }

        // Não permite começar ou terminar com . ou @
        if (andamento) {
            if (email.subSequence(0, 1).toString().equalsIgnoreCase(".") || email.subSequence(0, 1).toString().equalsIgnoreCase("@")) {
                andamento = false;
            }

            if (email.toString().substring(email.length() - 1, email.length()).equalsIgnoreCase(".") || email.toString().substring(email.length() - 1, email.length()).equalsIgnoreCase("@")) {
                andamento = false;
            }
            // Não permite conter *, ( ou )
            if (email.toString().contains("*") || email.toString().contains("(") || email.toString().contains(")")) {
                andamento = false;
            }
        }
        return andamento;
    }

    public static boolean contains(String stringValue, String findValue) {
        if (!TextUtils.isEmpty(stringValue) && !TextUtils.isEmpty(findValue)) {
            // NFD splits accented letters into a base letter plus a combining mark, and dropping
            // non-ASCII removes the marks. So "São" becomes "sao", and contains("São Paulo",
            // "SAO") is true. Any other non-ASCII character is dropped too, and a null or empty
            // argument gives false.
            String stringValueNormalized = Normalizer.normalize(stringValue, Normalizer.Form.NFD);
            stringValueNormalized = stringValueNormalized.replaceAll("[^\\p{ASCII}]", "");
            stringValueNormalized = stringValueNormalized.toLowerCase();

            String findValueNormalized = Normalizer.normalize(findValue, Normalizer.Form.NFD);
            findValueNormalized = findValueNormalized.replaceAll("[^\\p{ASCII}]", "");
            findValueNormalized = findValueNormalized.toLowerCase();

            return (stringValueNormalized.contains(findValueNormalized));
        }
        return false;
    }

    public static String normalizeString(String findValue) {
        if (!TextUtils.isEmpty(findValue)) {
            // Same normalisation as contains; null or empty input gives "".
            String findValueNormalized = Normalizer.normalize(findValue, Normalizer.Form.NFD);
            findValueNormalized = findValueNormalized.replaceAll("[^\\p{ASCII}]", "");
            findValueNormalized = findValueNormalized.toLowerCase();
            return findValueNormalized;
        }
        return "";
    }

    public static void copyText(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label comes from linha_digitavel_ and the toast text from codigo_copiado,
        // whatever text is copied.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.linha_digitavel_), text);
        clipboard.setPrimaryClip(clip);
        Globals.toastError(context, context.getString(R.string.codigo_copiado));
    }

    public static boolean isMenorIdade(String dataNasc) {
        // Declara formatador com pattern
        SimpleDateFormat formatador = (SimpleDateFormat) SimpleDateFormat.getInstance();
        formatador.applyPattern("dd/MM/yyyy");

        Calendar dtNascimento = Calendar.getInstance();
        // If parsing fails the stack trace is printed and dtNascimento keeps the current time, so
        // anos becomes 0 and the method returns true.
        try {
            dtNascimento.setTime(formatador.parse(dataNasc));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar dataAtual = Calendar.getInstance();
        dataAtual.setTime(new Date());

        // Full years are counted: one is taken off if this year's birthday has not come yet.
        int anos = dataAtual.get(Calendar.YEAR) - dtNascimento.get(Calendar.YEAR);
        // For a birthday later in the current month, say day 20 when today is day 10, the months
        // tie and the day test takes one year off.
        if (dataAtual.get(Calendar.MONTH) < dtNascimento.get(Calendar.MONTH)
                || (dataAtual.get(Calendar.MONTH) == dtNascimento.get(Calendar.MONTH)
                && dataAtual.get(Calendar.DAY_OF_MONTH) < dtNascimento.get(Calendar.DAY_OF_MONTH))) {
            anos--;
        }

        return anos < 18;
    }
}
