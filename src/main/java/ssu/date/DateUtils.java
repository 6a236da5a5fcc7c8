/*
 * Static helpers that convert between text, java.util.Date, Timestamp and XMLGregorianCalendar
 * values, and do calendar arithmetic in the JVM default time zone. Parsing of text goes through
 * the five-argument stringToDate. It appends a time to bare dates and picks a pattern from the
 * FORMATO_ constants. It can then check the result against the DATA_MENOR/DATA_MAIOR window,
 * asking LogReport.confirm before accepting a value outside it. The methods shown create their
 * Calendar and SimpleDateFormat objects inside each call. The year, month and day gap methods are
 * meant to be combined, as getIdadeAnoMesDia does, and getDataVirada and getDataCobranca chain
 * stringToDate, getNumeroDiasMes and d1MaiorQueD2 to roll a day of the month forward to a later
 * date.
 */
package ssu.date;

import javax.xml.datatype.DatatypeFactory;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import ssu.log.LogReport;

public class DateUtils {

    /**
     * Format selectors read by stringToDate and dateToString; a value neither method tests for
     * falls through to the day-first default pattern.
     */
    public static final int FORMATO_BD = 0;
    public static final int FORMATO_UI = 1;
    public static final int FORMATO_LOG = 2;
    public static final int FORMATO_TS = 3;
    public static final int FORMATO_UIss = 4;    // com segundos
    /**
     * Month lengths indexed from 0 for January; February is stored as 28 and the leap day is added
     * by getNumeroDiasMes and numeroDiasMes.
     */
    public static final int[] diasMes = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Both window dates are computed once, when the class loads, from the clock at that moment: 5
     * * 365 = 1825 days back and 182 days ahead. They do not move while the JVM keeps running.
     */
    public static final Date DATA_MENOR = decrementaDia(new Date(), 5 * 365);
    public static final Date DATA_MAIOR = incrementaDia(new Date(), 182);
    static SimpleDateFormat dataFormatBanco = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

    /**
     *
     * ************************* CONVERSÕES ********************************
     */
    /// exibe a data por extenso
    public static String dataPorExtenso(Date data) {
        // Builds text like "5 de Março de 2012"; the day is not zero-padded because getDia returns
        // an int.
        return "" + getDia(data) + " de " + getNomeMes(data) + " de " + getAno(data);
    }

    ///coloca '/' em uma string de datas
    public static String formatarData(String data) {
        String r = data;

        // Only an 8-digit ddMMyyyy string gets slashes, so "25122012" becomes "25/12/2012"; any
        // other length, including an already formatted "25/12/2012", is returned unchanged.
        if (data.length() != 8) // valida a mascara 8 caracteres
        {
            return r;
        }

        return data.substring(0, 2) + "/" + data.substring(2, 4) + "/" + data.substring(4, data.length());
    }

    //Retorna data no formato 'yyyyMMdd'
    public static String formatarData_aaaaMMdd(Date data) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        String dataFormatada = sd.format(data);
        return dataFormatada;
    }

    ///coloca ':' em uma string de horas
    public static String formatarHora(String hora) {
        // Keeps only the digits, so "9h30", "09:30" and "0930" all reduce to the same digit string
        // before the length switch.
        String h = "";
        for (int i = 0; i < hora.length(); i++) {
            if (hora.charAt(i) >= '0' && hora.charAt(i) <= '9') {
                h += String.valueOf(hora.charAt(i));
            }
        }

        switch (h.length()) {
            case 0:
                return "00:00";
            case 1:
                return "0" + h + ":00";
            case 2:
                return h + ":00";
            case 3:
                // Three digits are read as two hour digits and one tens-of-minutes digit: "123"
                // gives "12:30".
                return h.substring(0, 2) + ":" + h.substring(2, 3) + "0";
            case 4:
                return h.substring(0, 2) + ":" + h.substring(2, 4);
            default:
                // Five or more digits return the caller's original text, separators included, not
                // the digit-only string.
                return hora;
        }

    }

    public static void consistirData(String data) throws Exception {

        try {
            // Slashes are inserted first, so both "25122012" and "25/12/2012" reach the strict
            // parser in dd/MM/yyyy form.
            data = formatarData(data);

            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            // Non-lenient parsing makes out-of-range fields such as "31/02/2012" throw
            // ParseException instead of rolling into March.
            formato.setLenient(false);
            formato.parse(data);
        } catch (ParseException ex) {

            throw new Exception(" - Data inválida: " + data);

        }

    }

    public static void consistirHora(String hora) throws Exception {

        try {
            // Normalising first lets inputs like "930" be checked as "93:00", which the strict
            // HH:mm parser then rejects because hours stop at 23.
            hora = formatarHora(hora);

            SimpleDateFormat formato = new SimpleDateFormat("HH:mm");
            formato.setLenient(false);
            formato.parse(hora);
        } catch (ParseException ex) {

            throw new Exception(" - Hora inválida: " + hora);

        }

    }

    public static Date stringToDate(String data, Boolean validarDataMaiorMenor) throws Exception {

        // Parses day-first text non-leniently; a false flag skips the window check and its
        // confirmation prompt.
        return stringToDate(data, FORMATO_UI, false, validarDataMaiorMenor);
    }

    public static Date stringToDate(String data) throws Exception {

        // The common entry point: strict day-first parsing with the window check on.
        return stringToDate(data, FORMATO_UI, false, true);
    }

    public static Date stringToDate(String data, boolean lenient) throws Exception {

        return stringToDate(data, FORMATO_UI, lenient, true);
    }

    public static Date stringToDate(String data, int formato, boolean lenient) throws Exception {

        return stringToDate(data, formato, lenient, true);
    }

//converte uma string no formato dd/mm/yyyy hh:mm em data
    public static Date stringToDate(String data, int formato, boolean lenient, Boolean validarDataMaiorMenor) throws Exception {

        // Null or empty text yields null instead of an exception, so callers must be ready for a
        // null Date.
        if (data == null || data.equals("")) {
            return null;
        }

        // Text of ten characters or fewer is taken as a bare date and gets a time appended, so
        // that the HH:mm part of the pattern below can match.
        if (data.length() <= 10) //dd/MM/yyyy
        {

            // The listed dates get " 01:00" and every other bare date gets " 00:00". Matching is
            // on exact text, so "06/10/1996" is caught while "6/10/1996", the form getDate builds
            // for single-digit days, is not.
            data = !data.equals("03/10/1931") && !data.equals("03/10/1932")
                    && !data.equals("01/12/1949") && !data.equals("01/12/1950") && !data.equals("01/12/1951") && !data.equals("01/12/1952")
                    && !data.equals("09/12/1963") && !data.equals("31/01/1965") && !data.equals("30/11/1965") && !data.equals("01/11/1966")
                    && !data.equals("01/11/1967") && !data.equals("02/11/1985") && !data.equals("25/10/1986") && !data.equals("25/10/1987")
                    && !data.equals("16/10/1988") && !data.equals("15/10/1989") && !data.equals("21/10/1990") && !data.equals("20/10/1991")
                    && !data.equals("25/10/1992") && !data.equals("17/10/1993") && !data.equals("16/10/1994") && !data.equals("15/10/1995")
                    && !data.equals("06/10/1996") && !data.equals("06/10/1997") && !data.equals("11/10/1998") && !data.equals("03/10/1999")
                    && !data.equals("08/10/2000") && !data.equals("08/10/2000") && !data.equals("08/10/2000") && !data.equals("14/10/2001")
                    && !data.equals("03/11/2002") && !data.equals("19/10/2003") && !data.equals("02/11/2004") && !data.equals("16/10/2005")
                    && !data.equals("05/11/2006") && !data.equals("14/10/2007") && !data.equals("19/10/2008") && !data.equals("18/10/2009")
                    && !data.equals("11/10/2009") && !data.equals("17/10/2010") && !data.equals("10/10/2010") && !data.equals("16/10/2011")
                    && !data.equals("21/10/2012") && !data.equals("20/10/2013") && !data.equals("19/10/2014") && !data.equals("18/10/2015")
                    && !data.equals("16/10/2016") && !data.equals("15/10/2017") && !data.equals("21/10/2018") && !data.equals("20/10/2019")
                    && !data.equals("18/10/2020") ? data + " 00:00" : data + " 01:00";

        }

        // Single-letter d and M accept both "5/3/2012" and "05/03/2012" when parsing.
        String f = "d/M/yyyy HH:mm";

        if (formato == FORMATO_BD) {
            f = "M/d/yyyy HH:mm";
        }

        if (formato == FORMATO_UIss) {
            f = "d/M/yyyy HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(f);

        // With lenient true, "32/01/2012" rolls over to 01/02/2012; with false it throws.
        sdf.setLenient(lenient);

        Date date = null;
        try {
            date = sdf.parse(data);

        } catch (ParseException ex) {
            throw new Exception(" - Data inválida: " + data + " " + ex.getMessage());
        }

        // consiste limites inferior e superior
        if (validarDataMaiorMenor == Boolean.TRUE) {
            // The lower bound is inclusive: a parsed date equal to or before DATA_MENOR goes to
            // LogReport.confirm, and the caller gets an Exception only when that call returns
            // false.
            if (date.getTime() <= DATA_MENOR.getTime()) {
                if (!LogReport.confirm(data + " é menor que a data mínima.\n\nDeseja continuar?")) {
                    throw new Exception("data " + data + " muito baixa.");

                }
            } else if (date.getTime() >= DATA_MAIOR.getTime()) {
                // data already has its time appended, so only the date part is compared.
                if (!data.startsWith("31/12/9999")) {
                    if (!LogReport.confirm(data + " é maior que a data máxima.\n\nDeseja continuar?")) {
                        throw new Exception("data " + data + " muito alta.");

                    }
                }
            }
        }
        // Reached only after a successful parse, so date is non-null here.
        return date;
    }

    public static Date stringToDate(String date, String formato) throws Exception {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato);
            // Unlike the other overloads, this one applies the caller's pattern as given, appends
            // no time and does no window check.
            return sdf.parse(date);
        } catch (ParseException ex) {
            throw new Exception("- Erro ao converter String para Data: ", ex);
        }
    }

    public static String dateToString(Object data) {
        return dateToString(data, FORMATO_UI);
    }

    // convert date object to string
    public static String dateToString(Object data, String formato) {
        if (data == null || formato == null) {
            // A null date or pattern gives an empty string, which callers can show directly in a
            // field.
            return "";
        }
        try {
            // Format.format accepts a Date or a Number taken as epoch milliseconds; other types
            // raise IllegalArgumentException, which is logged with the class name and then
            // rethrown.
            return new SimpleDateFormat(formato).format(data);
        } catch (IllegalArgumentException ex) {
            LogReport.insertLog("Nome da Classe: " + data.getClass().getName(), null, false);
            throw ex;
        }

    }

    // convert date object to string with format
    public static String dateToString(Object data, int formato) {

        // FORMATO_UI, FORMATO_LOG and any unknown code produce zero-padded dd/MM/yyyy, e.g.
        // "05/03/2012".
        String f = "dd/MM/yyyy";

        if (formato == FORMATO_BD) {
            f = "MM/dd/yyyy";
        } else if (formato == FORMATO_TS) {
            f = "dd/MM/yyyy HH:mm";
        } else if (formato == FORMATO_UIss) {
            f = "dd/MM/yyyy HH:mm:ss";
        }

        return dateToString(data, f);
    }

    // convert time object to string
    public static String timeToString(Object hora, String formato) {
        // Null gives an empty string. Any other type that SimpleDateFormat cannot format throws,
        // since this method does not catch.
        if (hora == null) {
            return "";
        }

        SimpleDateFormat formatador = new SimpleDateFormat(formato);

        return formatador.format(hora);
    }

    // convert time object to string
    public static String timeToString(Object hora) {
        return timeToString(hora, "HH:mm");
    }

    /**
     *
     * ************************* VALIDAÇÕES ********************************
     */
    //retorna data a partir dos campos dia, mes e ano
    public static Date getDate(int dia, int mes, int ano) throws Exception {
        // Builds unpadded "d/M/yyyy" text, so getDate(5, 3, 2012) parses "5/3/2012". Parsing is
        // strict without the window check, and an impossible day such as 30/2 throws.
        return stringToDate(String.valueOf(dia) + "/" + String.valueOf(mes) + "/" + String.valueOf(ano), Boolean.FALSE);
    }

    // verifica se a data não é sábado e nem domingo
    public static boolean isDiaUtil(Date data) {
        return !isDiaNaoUtil(data);
    }

    //verifica se um dia é sábado ou domingo
    public static boolean isDiaNaoUtil(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        // Only Saturday and Sunday count as non-working days; holidays are not considered.
        return (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);

    }

    //retorna o próximo dia útil a partir d
    public static Date getProximoDiaUtil(Date d) {
        // A date that is already a weekday is returned as is; Saturday moves two days to Monday
        // and Sunday one day. The time of day is kept.
        while (isDiaNaoUtil(d)) {
            d = DateUtils.incrementaDia(d, 1);
        }
        return d;
    }

    // retorna o ultimo dia util a partir de d
    public static Date getAnteriorDiaUtil(Date d) {
        // Walks backwards, so Saturday becomes the Friday before and Sunday the Friday two days
        // earlier.
        while (isDiaNaoUtil(d)) {
            d = DateUtils.decrementaDia(d, 1);
        }

        return d;

    }

    /**
     *
     * ************************* INFORMAÇÕES DE DATA ********************************
     */
    public static int getDia(Date data) {

        Calendar c = Calendar.getInstance();
        c.setTime(data);

        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMes(Date data) {

        Calendar c = Calendar.getInstance();
        c.setTime(data);

        // Calendar.MONTH counts from 0, so one is added to give 1 for January through 12 for
        // December.
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getAno(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);

        return c.get(Calendar.YEAR);
    }

    public static int getNumeroDiasMes(int mes, int ano) {
        // Takes a 1-based month but also accepts 0, which wraps to December. Passing
        // Calendar.MONTH, which is 0-based, therefore returns the length of the month before.
        // Values above 12 or below 0 index outside diasMes and throw.
        if (--mes == -1) {
            mes = 11;
        }
        int r = diasMes[mes];

        // verifica ano bissexto
        if (mes == 1 && anoBissexto(ano)) {
            r++;
        }

        return r;

    }

    public static String getNomeMes(Date data) {

        String mes = "";

        // Months outside 1 to 12 cannot occur from getMes, but the Integer overload below returns
        // "" for them.
        switch (getMes(data)) {
            case 1:
                mes = "Janeiro";
                break;
            case 2:
                mes = "Fevereiro";
                break;
            case 3:
                mes = "Março";
                break;
            case 4:
                mes = "Abril";
                break;
            case 5:
                mes = "Maio";
                break;
            case 6:
                mes = "Junho";
                break;
            case 7:
                mes = "Julho";
                break;
            case 8:
                mes = "Agosto";
                break;
            case 9:
                mes = "Setembro";
                break;
            case 10:
                mes = "Outubro";
                break;
            case 11:
                mes = "Novembro";
                break;
            case 12:
                mes = "Dezembro";
                break;
        }

        return mes;

    }

    public static String getNomeMes(Integer NumeroMes) {

        String mes = "";

        // The switch unboxes the Integer, so a null argument throws NullPointerException.
        switch (NumeroMes) {
            case 1:
                mes = "Janeiro";
                break;
            case 2:
                mes = "Fevereiro";
                break;
            case 3:
                mes = "Março";
                break;
            case 4:
                mes = "Abril";
                break;
            case 5:
                mes = "Maio";
                break;
            case 6:
                mes = "Junho";
                break;
            case 7:
                mes = "Julho";
                break;
            case 8:
                mes = "Agosto";
                break;
            case 9:
                mes = "Setembro";
                break;
            case 10:
                mes = "Outubro";
                break;
            case 11:
                mes = "Novembro";
                break;
            case 12:
                mes = "Dezembro";
                break;
        }

        return mes;

    }

    // retorna o dia da semana de uma data. 1-dom..7-sáb
    public static int getNumeroDiaSemana(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getNomeDiaSemana(Date data) {

        String s = "";

        Calendar c = Calendar.getInstance();
        c.setTime(data);
        // Calendar numbers the week from 1 for Sunday to 7 for Saturday, matching the case labels
        // below.
        int d = c.get(Calendar.DAY_OF_WEEK);

        switch (d) {
            case 1:
                s = "Domingo";
                break;
            case 2:
                s = "Segunda-Feira";
                break;
            case 3:
                s = "Terça-Feira";
                break;
            case 4:
                s = "Quarta-Feira";
                break;
            case 5:
                s = "Quinta-Feira";
                break;
            case 6:
                s = "Sexta-Feira";
                break;
            case 7:
                s = "Sábado";
                break;
        }

        return s;
    }

    // retorna a data formatada no formato f
    public static String getHora(Object data, String f) {
        // Unlike dateToString, any formatting failure is printed and turned into the text "Erro"
        // instead of being thrown.
        try {
            if (data == null) {
                return "";
            }
            SimpleDateFormat formatador = new SimpleDateFormat(f);

            return formatador.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Erro";
        }
    }

    public static String getHora(Object data) {
        return getHora(data, "HH:mm");
    }

    /**
     *
     * ************************* OPERAÇÕES COM DATAS ********************************
     */
    //retorna a data após a adição de um dia ou mais
    public static Date incrementaDia(Date data) {
        return incrementaDia(data, 1);
    }

    public static Date incrementaDia(Date data, int qtde) {

        Calendar c = Calendar.getInstance();
        c.setTime(data);
        // Calendar.add carries across month and year ends, so 31/12/2012 plus 1 gives 01/01/2013;
        // the time of day is kept.
        c.add(Calendar.DAY_OF_MONTH, qtde);

        return (new Date(c.getTimeInMillis()));
    }

    public static Date incrementaMes(Date data, int qtde) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        // Calendar.add keeps the day within the target month: 31/01/2012 plus one month gives
        // 29/02/2012.
        c.add(Calendar.MONTH, qtde);

        return (new Date(c.getTimeInMillis()));

    }

    public static Date incrementaMinutos(Date data, int qtde) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.add(Calendar.MINUTE, qtde);

        return (new Date(c.getTimeInMillis()));
    }

    public static Date incrementaSegundos(Date data, int qtde) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.add(Calendar.SECOND, qtde);

        return (new Date(c.getTimeInMillis()));
    }

    //retorna a data após a subtração d um dia ou mais
    public static Date decrementaDia(Date d) {
        return incrementaDia(d, -1);
    }

    public static Date decrementaDia(Date d, int q) {
        // Negates the count and reuses incrementaDia, so a negative q moves forward.
        return incrementaDia(d, -q);
    }

    public static Date decrementaMes(Date data, int qtde) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.add(Calendar.MONTH, -qtde);

        return (new Date(c.getTimeInMillis()));
    }

    //retorna true se o ano parâmetro for bissexto
    public static boolean anoBissexto(int ano) {
        // Every fourth year is a leap year except centuries not divisible by 400: 2012 and 2000
        // give true, 1900 gives false.
        return ano % 400 == 0 || ano % 4 == 0 && ano % 100 != 0;
    }

    // retorna o numero de dias de um mes parametro
    public static int numeroDiasMes(int ano, int mes) {
        int dias = 0;
        if (mes >= 1 && mes <= 12) {
            dias = (mes == 2) ? (anoBissexto(ano) ? 29 : 28) : diasMes[mes - 1];
        }
        return dias;
    }

    // retorna a idade de um indivíduo a partir de sua data de nascimento e de uma data base
    public static String getIdadeAnoMesDia(Date dtNasc, Date data) throws Exception {

        String r = "";

        // Full years, then months past the last birthday (0 to 11), then days past the last
        // monthly anniversary. For birth 10/03/2000 and base 05/01/2012: 11 years; 0 - 2 + 12 - 1
        // = 9 months; 31 - 10 + 5 = 26 days, using December's length, giving "11a 09m 26d".
        int anos = getDiferencaEmAnos(dtNasc, data);
        r += anos < 10 ? "0" + String.valueOf(anos) + "a " : String.valueOf(anos) + "a ";

        int meses = getDiferencaEmMeses(dtNasc, data, false);
        r += meses < 10 ? "0" + String.valueOf(meses) + "m " : String.valueOf(meses) + "m ";

        int dias = getDiferencaEmDias(dtNasc, data, false);
        r += dias < 10 ? "0" + String.valueOf(dias) + "d" : String.valueOf(dias) + "d";

        return r;
    }

    public static String getIdadeAnoMesDia(String dtNasc, String dataBase) throws Exception {

        // The first argument is the birth date and the second the base date; both are parsed
        // strictly and skip the window check.
        Date dM = stringToDate(dataBase, Boolean.FALSE);
        Date dm = stringToDate(dtNasc, Boolean.FALSE);

        return getIdadeAnoMesDia(dm, dM);

    }

    //retorna a diferença em anos entre a menor data e a data base (maior)
    public static int getDiferencaEmAnos(Date dtMenor, Date dtMaior) throws Exception {

        Calendar cm = Calendar.getInstance();
        cm.setTime(dtMenor);

        int anom = cm.get(Calendar.YEAR);
        int mesm = cm.get(Calendar.MONTH);
        int diam = cm.get(Calendar.DAY_OF_MONTH);

        Calendar cM = Calendar.getInstance();
        cM.setTime(dtMaior);

        int anoM = cM.get(Calendar.YEAR);
        int mesM = cM.get(Calendar.MONTH);
        int diaM = cM.get(Calendar.DAY_OF_MONTH);

        // Calendar fields only, so the time of day is ignored. One year is removed while the
        // anniversary has not been reached: 15/06/1990 to 14/06/2020 gives 29.
        int r = anoM - anom;

        if (mesM < mesm) {
            r--;
        } else if (mesM == mesm && diaM < diam) {
            r--;
        }

        return r;
    }

    public static int getDiferencaEmAnos(String dtMenor, String dtMaior) throws Exception {

        Date dM = stringToDate(dtMaior, Boolean.FALSE);
        Date dm = stringToDate(dtMenor, Boolean.FALSE);

        return getDiferencaEmAnos(dm, dM);

    }

    //retorna a diferença em meses entre a menor data e a data base (maior)
    public static int getDiferencaEmMeses(Date dtMenor, Date dtMaior, boolean recursivo) throws Exception {

        Calendar cm = Calendar.getInstance();
        cm.setTime(dtMenor);

        int anom = cm.get(Calendar.YEAR);
        int mesm = cm.get(Calendar.MONTH);
        int diam = cm.get(Calendar.DAY_OF_MONTH);

        Calendar cM = Calendar.getInstance();
        cM.setTime(dtMaior);

        int anoM = cM.get(Calendar.YEAR);
        int mesM = cM.get(Calendar.MONTH);
        int diaM = cM.get(Calendar.DAY_OF_MONTH);

        int r = 0;

        // Without recursivo the result is the months since the last yearly anniversary, 0 to 11:
        // 31/01/2012 to 01/03/2012 gives 2, minus 1 because day 1 is before day 31, so 1.
        r += (mesM - mesm);

        if (mesM < mesm) {
            r += 12;
        }

        if (diaM < diam) {
            r--;
        }

        if (r < 0) {
            r += 12;
        }

        if (recursivo) {
            // With recursivo the full years are added as 12 months each, giving the total month
            // count.
            r += getDiferencaEmAnos(dtMenor, dtMaior) * 12;
        }
        return r;
    }

    public static int getDiferencaEmDiasComContador(Date dtMenor, Date dtMaior) {

        // Both ends are moved to midnight so that only calendar days are counted. The loop runs
        // once per day of the gap and returns 0 when dtMenor is not before dtMaior.
        dtMenor = getInicioDoDia(dtMenor);
        dtMaior = getInicioDoDia(dtMaior);

        int dias = 0;

        while (dtMenor.before(dtMaior)) {
            dias++;
            dtMenor = incrementaDia(dtMenor);
        }

        return dias;
    }

    public static int getDiferencaEmDias(Date dtMenor, Date dtMaior) {

        Calendar cm = Calendar.getInstance();
        cm.setTime(dtMenor);
        int diaMenor = cm.get(Calendar.DAY_OF_MONTH);
        // Seconds since midnight of each date, used below to decide whether the partial day rounds
        // up or down.
        int tempoMenor = cm.get(Calendar.HOUR_OF_DAY) * 3600 + cm.get(Calendar.MINUTE) * 60 + cm.get(Calendar.SECOND);

        Calendar cM = Calendar.getInstance();
        cM.setTime(dtMaior);
        int diaMaior = cM.get(Calendar.DAY_OF_MONTH);
        int tempoMaior = cM.get(Calendar.HOUR_OF_DAY) * 3600 + cM.get(Calendar.MINUTE) * 60 + cM.get(Calendar.SECOND);

        long diferenca = (dtMaior.getTime() - dtMenor.getTime());
        // Exact fractional day count from the millisecond gap.
        double dias = (new Double(diferenca) / 3600000) / 24;

        if (diaMenor == diaMaior || tempoMenor == tempoMaior) {

            // Same day of the month or same clock time: the gap in whole hours, by long division,
            // is divided by 24 and rounded.
            return (int) Math.round(new Double(diferenca / 3600000).doubleValue() / 24);

        } else {
            if (diferenca > 0) {
                // A later day of the month but an earlier clock time rounds up: 10/05 08:00 to
                // 11/05 06:00 is 22 h, and ceil(0.92) = 1.
                if (diaMenor < diaMaior && tempoMenor > tempoMaior) {
                    return (int) Math.ceil(dias);
                } else {
                    // Otherwise a positive gap rounds down: 10/05 06:00 to 11/05 08:00 is 26 h,
                    // and floor(1.08) = 1.
                    return (int) Math.floor(dias);
                }
            } else {
                if (diaMenor < diaMaior && tempoMenor > tempoMaior) {
                    return (int) Math.ceil(dias);
                } else if (diaMaior <= diaMaior && tempoMenor >= tempoMaior) {
                    return (int) Math.ceil(dias);
                } else {
                    return (int) Math.floor(dias);
                }
            }
        }
    }

    public static int getDiferencaEmMeses(String dtMenor, String dtMaior, boolean recursivo) throws Exception {

        Date dM = stringToDate(dtMaior, Boolean.FALSE);
        Date dm = stringToDate(dtMenor, Boolean.FALSE);
        return getDiferencaEmMeses(dm, dM, recursivo);

    }

    public static int getDiferencaEmDias(Date dtMenor, Date dtMaior, boolean recursivo) throws Exception {

        return getDiferencaEmDias(dtMenor, dtMaior, recursivo, false);
    }

    public static int getDiferencaEmDias(Date dtMenor, Date dtMaior, boolean recursivo, boolean arredondar) throws Exception {

        if (recursivo) {

            if (arredondar) {
                // Both branches first divide the millisecond gap as a long into whole hours.
                // Rounding turns 36 hours into round(1.5) = 2 days; the branch below truncates 36
                // hours to 1.
                return (int) Math.round(new Double((dtMaior.getTime() - dtMenor.getTime()) / (3600 * 1000)).doubleValue() / 24.0);
            } else {

                return new Double((dtMaior.getTime() - dtMenor.getTime()) / (3600 * 1000) / 24).intValue();

            }

        }

        // Without recursivo the result is only the day-of-month gap, from 0 to 30; years and
        // months are ignored. It wraps using the length of the month before dtMaior's: 25/01 to
        // 05/03/2012 gives 29 - 25 + 5 = 9. A negative remainder of that month counts as 0, so
        // 31/01 to 01/03/2013 gives 0 + 1 = 1.
        Calendar cm = Calendar.getInstance();
        cm.setTime(dtMenor);

        int anom = cm.get(Calendar.YEAR);
        int mesm = cm.get(Calendar.MONTH);
        int diam = cm.get(Calendar.DAY_OF_MONTH);

        Calendar cM = Calendar.getInstance();
        cM.setTime(dtMaior);

        int anoM = cM.get(Calendar.YEAR);
        int mesM = cM.get(Calendar.MONTH);
        int diaM = cM.get(Calendar.DAY_OF_MONTH);

        int r = 0;

        if (diaM >= diam) {
            r = diaM - diam;
        } else {
            r = Math.max(getNumeroDiasMes(mesM, anoM) - diam, 0) + diaM;
        }

        return r;
    }

    public static int getDiferencaEmDias(String dtMenor, String dtMaior, boolean recursivo) throws Exception {

        Date dM = stringToDate(dtMaior, Boolean.FALSE);
        Date dm = stringToDate(dtMenor, Boolean.FALSE);
        return getDiferencaEmDias(dm, dM, recursivo);

    }

    //retorna a diferença em horas entre a menor data e a data base (maior)
    public static double getDiferencaEmHoras(Date dtMenor, Date dtMaior) throws Exception {

        // The long division by 60000 counts whole minutes before the double conversion: 5400000 ms
        // gives 90 minutes and 1.5 hours.
        double d = (dtMaior.getTime() - dtMenor.getTime()) / 60000;
        return d / 60;

    }

    public static double getDiferencaEmHoras(String dtMenor, String dtMaior) throws Exception {

        Date dM = stringToDate(dtMaior, Boolean.FALSE);
        Date dm = stringToDate(dtMenor, Boolean.FALSE);
        return getDiferencaEmHoras(dm, dM);

    }

    //retorna a diferença em segundos entre a menor data e a data base (maior)
    public static double getDiferencaEmSegundos(Date dtMenor, Date dtMaior) throws Exception {

        // The long division yields whole seconds; the double return type carries no fraction.
        double d = (dtMaior.getTime() - dtMenor.getTime()) / 1000;
        return d;

    }

    // retorna um timestamp onde a hora está zerada (inicio do dia)
    public static Timestamp getInicioDoDia(Date dataHora) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dataHora);

            // Clearing all four fields, milliseconds included, gives exact midnight in the default
            // time zone, so two times on the same day compare equal.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return new Timestamp(c.getTime().getTime());
        } catch (Exception ex) {
            // Any failure, including a null argument, is printed and returns null; callers
            // comparing the result must expect that.
            ex.printStackTrace();
            return null;
        }
    }

    public static Timestamp getFinalDoDia(Date dataHora) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dataHora);

            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            // Milliseconds are not set, so the result keeps the input's millisecond value.
            c.set(Calendar.SECOND, 59);

            return new Timestamp(c.getTime().getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Double getQtdeDias(Date dtMenor, Date dtMaior) {

        // A null end date yields null, e.g. an open period. The gap is taken in whole hours by
        // long division, then divided by 24 as a double, so 36 hours gives 1.5.
        if (dtMaior == null) {
            return null;
        }

        double d = (dtMaior.getTime() - dtMenor.getTime()) / (3600 * 1000);
        return new Double(d / 24);
    }

    public static boolean d1MaiorQueD2(Date d1, Date d2, boolean considerarHora) throws Exception {

        if (considerarHora) {
            return d1.compareTo(d2) > 0 ? true : false;
        } else {
            // Without the time of day, both dates are moved to midnight and compared again with
            // time, so any two times on the same calendar day are not "greater".
            return d1MaiorQueD2(getInicioDoDia(d1), getInicioDoDia(d2), true);
        }

    }

    public static boolean d1MenorQueD2(Date d1, Date d2, boolean considerarHora) throws Exception {

        if (considerarHora) {
            return d1.compareTo(d2) < 0 ? true : false;
        } else {
            return d1MenorQueD2(getInicioDoDia(d1), getInicioDoDia(d2), true);
        }

    }

    public static boolean d1IgualD2(Date d1, Date d2, boolean considerarHora) {

        if (considerarHora) {
            return d1.compareTo(d2) == 0 ? true : false;
        } else {
            // Without the time of day, equality means the same dd/MM/yyyy text from dateToString.
            String s1 = dateToString(d1);
            String s2 = dateToString(d2);
            return s1.equals(s2) ? true : false;
        }
    }

    public static int getQtdSegundos(String hora) {
        int r = 0;
        // Accepts only exactly "HH:mm:ss" with colons at the 3rd and 6th characters; any other
        // shape or a non-numeric field returns 0.
        if (hora.length() != 8) {
            return r;
        }

        if (!hora.substring(2, 3).equals(":")) {
            return r;
        }

        if (!hora.substring(5, 6).equals(":")) {
            return r;
        }

        int h = 0;
        int m = 0;
        int s = 0;

        try {
            h = Integer.valueOf(hora.substring(0, 2));
            m = Integer.valueOf(hora.substring(3, 5));
            s = Integer.valueOf(hora.substring(6, 8));
        } catch (NumberFormatException ex) {
            return r;
        }

        // "01:02:03" gives 3 + 2 * 60 + 1 * 3600 = 3723. Fields are not range-checked, so
        // "00:99:00" gives 5940.
        r = s + m * 60 + h * 3600;

        return r;
    }

    /**
     * opcao is DATA, HORA or DATAHORA. The time zone is left undefined and
     * milliseconds are not carried over. A null dataHora or any other opcao gives null.
     */
    public static XMLGregorianCalendar dateToXMLGregorianCalendar(Integer opcao,
            Date dataHora) throws DatatypeConfigurationException {
        // The fields are read from a GregorianCalendar in the default time zone. opcao is unboxed
        // for the comparisons below, so a null opcao throws once dataHora is non-null.
        if (dataHora != null) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dataHora);
            if (opcao == DATA) { //Se for Data Normal
                return DatatypeFactory.newInstance()
                        .newXMLGregorianCalendarDate(cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH)+1,
                                cal.get(Calendar.DAY_OF_MONTH),
                                DatatypeConstants.FIELD_UNDEFINED);
            } else if (opcao == HORA) { //Se for uma Hora
                return DatatypeFactory.newInstance()
                        .newXMLGregorianCalendarTime(cal.get(Calendar.HOUR_OF_DAY),
                                cal.get(Calendar.MINUTE),
                                cal.get(Calendar.SECOND),
                                DatatypeConstants.FIELD_UNDEFINED);
            } else if (opcao == DATAHORA) { //Se for Data e Hora
                return DatatypeFactory.newInstance()
                        .newXMLGregorianCalendar(cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH)+1,
                                cal.get(Calendar.DAY_OF_MONTH),
                                cal.get(Calendar.HOUR_OF_DAY),
                                cal.get(Calendar.MINUTE),
                                cal.get(Calendar.SECOND),
                                0,
                                DatatypeConstants.FIELD_UNDEFINED);
            }
            return null;
        } else {
            return null;
        }

    }

    public static Date xmlGregorianCalendarToDate(XMLGregorianCalendar xmlCalendar) {
        if (xmlCalendar != null) {
            // Only year through second are set, so the millisecond field keeps the value
            // Calendar.getInstance() took from the current clock.
            Calendar cal = Calendar.getInstance();
            // o mês do XMLGregorianCalendar começa em 1, o do Calendar em 0
            cal.set(xmlCalendar.getYear(),
                    xmlCalendar.getMonth() - 1,
                    xmlCalendar.getDay(),
                    xmlCalendar.getHour(),
                    xmlCalendar.getMinute(),
                    xmlCalendar.getSecond());
            return cal.getTime();
        } else {
            return null;
        }

    }

    public static Date getUltimoDiaMesAnterior(Date data) {
        int mes = getMes(data);
        int mesBase = getMes(data);

        // Steps back one day at a time until the month changes, landing on the last day of the
        // previous month with the same time of day: 15/03/2012 gives 29/02/2012 after 15 steps.
        while (mes == mesBase) {
            data = decrementaDia(data);
            mes = getMes(data);
        }

        return data;
    }

    public static boolean d1PertenceIntevaloD2D3(Date d1, Date d2, Date d3) throws Exception {

        // Widening the bounds by one day and using strict comparisons at midnight makes the range
        // inclusive by calendar day: d2 <= d1 <= d3, whatever the times.
        Date dd2 = decrementaDia(d2, 1);
        Date dd3 = incrementaDia(d3, 1);

        if (d1MaiorQueD2(d1, dd2, false) && d1MenorQueD2(d1, dd3, false)) {
            return true;

        } else {
            return false;
        }

    }

    public static boolean d1PertenceIntervaloD2D3ComTempo(Date d1, Date d2, Date d3) throws Exception {

        // Inclusive at both ends on exact instants, milliseconds included.
        if ((d1.compareTo(d2) >= 0) && (d1.compareTo(d3) <= 0)) {
            return true;
        } else {
            return false;
        }

    }

    public static Date incrementaAno(Date data, int qtde) {

        Calendar c = Calendar.getInstance();
        c.setTime(data);
        // Calendar.add keeps the day valid: 29/02/2012 plus one year gives 28/02/2013.
        c.add(Calendar.YEAR, qtde);

        return (new Date(c.getTimeInMillis()));
    }

    public static String formatarHora(int nrSegundos) {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Seconds are added to today's midnight and Calendar normalises the overflow, so 3723
        // gives "01:02:03". Values of a day or more wrap, since only the time is shown: 90000
        // gives "01:00:00".
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, nrSegundos);

        String tempo = getHora(new Date(c.getTimeInMillis()), "HH:mm:ss");

        return tempo;
    }

    public static Date getDataVirada(int diaVirada, Date dtDoc, boolean validarDataAtual) throws Exception {

        Date dtVirada = null;
        int anoDtVirada;
        int mesDtVirada = DateUtils.getMes(dtDoc);
        // The year is assigned inside the call so the roll-forward loops below can keep advancing
        // it together with the month.
        Integer numeroDiasMesDtVirada = DateUtils.getNumeroDiasMes(mesDtVirada, (anoDtVirada = DateUtils.getAno(dtDoc)));

        //verifica se exista o dia do vencimento para esse mes
        dtVirada = numeroDiasMesDtVirada >= diaVirada ? stringToDate("" + diaVirada + "/" + mesDtVirada + "/" + anoDtVirada)
                : stringToDate(numeroDiasMesDtVirada + "/" + mesDtVirada + "/" + anoDtVirada);

        // Compared by calendar day only, so a document dated on the day itself keeps that day. For
        // diaVirada 10 and dtDoc 15/03/2012 the first candidate 10/03 is earlier, and the loop
        // moves to 10/04/2012.
        if (DateUtils.d1MaiorQueD2(dtDoc, dtVirada, false)) {

            boolean parar = false;

            while (!parar) {

                // Month 13 rolls over to January of the next year; each pass advances exactly one
                // month, so the loop ends once the candidate reaches dtDoc's day.
                if (++mesDtVirada == 13) {

                    mesDtVirada = 1;
                    ++anoDtVirada;

                }

                numeroDiasMesDtVirada = DateUtils.getNumeroDiasMes(mesDtVirada, anoDtVirada);

                //verifica se exista o dia do vencimento para esse mes
                dtVirada = numeroDiasMesDtVirada >= diaVirada ? stringToDate("" + diaVirada + "/" + mesDtVirada + "/" + anoDtVirada)
                        : stringToDate(numeroDiasMesDtVirada + "/" + mesDtVirada + "/" + anoDtVirada);

                if (!DateUtils.d1MaiorQueD2(dtDoc, dtVirada, false)) {
                    parar = true;
                }

            }

        }

        // Optionally keeps rolling forward from the current candidate until it is no earlier than
        // today's date.
        if (validarDataAtual && DateUtils.d1MaiorQueD2(new Date(), dtVirada, false)) {

            boolean parar = false;

            while (!parar) {

                if (++mesDtVirada == 13) {

                    mesDtVirada = 1;
                    ++anoDtVirada;

                }

                numeroDiasMesDtVirada = DateUtils.getNumeroDiasMes(mesDtVirada, anoDtVirada);

                //verifica se exista o dia do vencimento para esse mes
                dtVirada = numeroDiasMesDtVirada >= diaVirada ? stringToDate("" + diaVirada + "/" + mesDtVirada + "/" + anoDtVirada)
                        : stringToDate(numeroDiasMesDtVirada + "/" + mesDtVirada + "/" + anoDtVirada);

                if (!DateUtils.d1MaiorQueD2(new Date(), dtVirada, false)) {
                    parar = true;
                }

            }

        }

        return dtVirada;
    }

    public static Date getDataCobranca(int diaCob, Date dtVirada, boolean validarDataAtual) throws Exception {

        Date dtCobranca = null;
        int anoDtCob;
        int mesDtCob = DateUtils.getMes(dtVirada);
        // Same roll-forward scheme as getDataVirada, with dtVirada as the earliest allowed date
        // instead of the document date.
        Integer numeroDiasMesDtCob = DateUtils.getNumeroDiasMes(mesDtCob, (anoDtCob = DateUtils.getAno(dtVirada)));

        //verifica se exista o dia do vencimento para esse mes
        dtCobranca = numeroDiasMesDtCob >= diaCob ? stringToDate("" + diaCob + "/" + mesDtCob + "/" + anoDtCob)
                : stringToDate(numeroDiasMesDtCob + "/" + mesDtCob + "/" + anoDtCob);

        // For diaCob 5 and dtVirada 10/04/2012 the candidate 05/04 is earlier, so the loop moves
        // to 05/05/2012.
        if (DateUtils.d1MaiorQueD2(dtVirada, dtCobranca, false)) {

            boolean parar = false;

            while (!parar) {

                if (++mesDtCob == 13) {

                    mesDtCob = 1;
                    ++anoDtCob;

                }

                numeroDiasMesDtCob = DateUtils.getNumeroDiasMes(mesDtCob, anoDtCob);

                //verifica se exista o dia do vencimento para esse mes
                dtCobranca = numeroDiasMesDtCob >= diaCob ? stringToDate("" + diaCob + "/" + mesDtCob + "/" + anoDtCob)
                        : stringToDate(numeroDiasMesDtCob + "/" + mesDtCob + "/" + anoDtCob);

                if (!DateUtils.d1MaiorQueD2(dtVirada, dtCobranca, false)) {
                    parar = true;
                }

            }

        }

        // With validarDataAtual set, the search continues from the month already reached until the
        // date is no earlier than today.
        if (validarDataAtual && DateUtils.d1MaiorQueD2(new Date(), dtCobranca, false)) {

            boolean parar = false;

            while (!parar) {

                if (++mesDtCob == 13) {

                    mesDtCob = 1;
                    ++anoDtCob;

                }

                numeroDiasMesDtCob = DateUtils.getNumeroDiasMes(mesDtCob, anoDtCob);

                //verifica se exista o dia do vencimento para esse mes
                dtCobranca = numeroDiasMesDtCob >= diaCob ? stringToDate("" + diaCob + "/" + mesDtCob + "/" + anoDtCob)
                        : stringToDate(numeroDiasMesDtCob + "/" + mesDtCob + "/" + anoDtCob);

                if (!DateUtils.d1MaiorQueD2(new Date(), dtCobranca, false)) {
                    parar = true;
                }

            }

        }

        return dtCobranca;
    }

    public static void main(String[] args) throws Exception {

        // Prints the two-argument day gap for a fixed pair of dates; both parses go through the
        // window check, so a date outside it can prompt or throw.
        System.out.println(getDiferencaEmDias(stringToDate("07/10/2012"), stringToDate("06/12/2012")));
    }

    /**
     * Codes for the opcao argument of dateToXMLGregorianCalendar: date only, time only, or both.
     */
    public static final int DATA = 0;
    public static final int HORA = 1;
    public static final int DATAHORA = 2;
}
