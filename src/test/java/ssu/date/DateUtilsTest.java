/*
 * Checks the date helpers end to end: parsing and formatting in several patterns, clean-up and
 * validation of hour and date text, Portuguese names, calendar arithmetic and differences,
 * working-day lookups, comparisons, the turn and billing days, and conversion to and from the XML
 * calendar. Dates are built with the two-argument stringToDate and Boolean.FALSE. The one-argument
 * form is used only where its limit check may open a confirmation dialog, and those tests queue an
 * answer through Janelas.responder before the call that asks. Only main's test swaps System.out,
 * and it restores it afterwards.
 */
package ssu.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Future;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class DateUtilsTest {

    /**
     * Parses with the Boolean.FALSE flag, which the tests rely on to read a date without a limit
     * question; both day-only text and "dd/MM/yyyy HH:mm" text are accepted, as the later tests
     * show.
     */
    private static Date data(String s) throws Exception {
        return DateUtils.stringToDate(s, Boolean.FALSE);
    }

    /**
     * Formats with seconds, so a test can see whether the time part was kept, cut to midnight or
     * set to 23:59:59.
     */
    private static String ui(Date d) {
        return DateUtils.dateToString(d, DateUtils.FORMATO_UIss);
    }

    @Test
    public void converteEFormataTexto() throws Exception {
        // Day-only text parses to local midnight, which is why FORMATO_TS shows 00:00 below.
        Date natal = data("25/12/2026");
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 25).getTime(), natal);
        assertEquals("25/12/2026", DateUtils.dateToString(natal));
        assertEquals("12/25/2026", DateUtils.dateToString(natal, DateUtils.FORMATO_BD));
        assertEquals("25/12/2026 00:00", DateUtils.dateToString(natal, DateUtils.FORMATO_TS));
        // FORMATO_BD puts the month first, so "12/25/2026" reads back to the same instant.
        assertEquals(natal, DateUtils.stringToDate("12/25/2026", DateUtils.FORMATO_BD, false, Boolean.FALSE));
        assertEquals("25/12/2026 10:20:30", ui(DateUtils.stringToDate("25/12/2026 10:20:30", DateUtils.FORMATO_UIss, false, Boolean.FALSE)));
        // Text without seconds, read with FORMATO_TS, gets zero seconds.
        assertEquals("25/12/2026 10:20:00", ui(DateUtils.stringToDate("25/12/2026 10:20", DateUtils.FORMATO_TS, false, Boolean.FALSE)));
        // Empty text yields null rather than an exception, and a null date formats as empty text.
        assertNull(DateUtils.stringToDate("", Boolean.FALSE));
        assertEquals("", DateUtils.dateToString(null));
        // With the third argument false, day 32 is rejected; with true it rolls over, so 32
        // January becomes 1 February.
        assertThrows(Exception.class, () -> DateUtils.stringToDate("32/01/2026", DateUtils.FORMATO_UI, false, Boolean.FALSE));
        assertEquals("01/02/2026", DateUtils.dateToString(DateUtils.stringToDate("32/01/2026", DateUtils.FORMATO_UI, true, Boolean.FALSE)));

        // Eight bare digits gain slashes, and text that already has them comes back as it is.
        assertEquals("25/12/2012", DateUtils.formatarData("25122012"));
        assertEquals("05/03/2012", DateUtils.formatarData("05/03/2012"));
        // Hour text is padded: empty gives 00:00, one or two digits are the hour, three digits
        // take a trailing zero for the minutes (123 gives 12:30), and six digits come back
        // unchanged.
        assertEquals("00:00", DateUtils.formatarHora(""));
        assertEquals("09:00", DateUtils.formatarHora("9"));
        assertEquals("12:00", DateUtils.formatarHora("12"));
        assertEquals("12:30", DateUtils.formatarHora("123"));
        assertEquals("12:34", DateUtils.formatarHora("12:34"));
        assertEquals("123456", DateUtils.formatarHora("123456"));
        // The int form reads seconds: 3725 is 3600 + 120 + 5, so 01:02:05.
        assertEquals("01:02:05", DateUtils.formatarHora(3725));

        // 2012 is a leap year, so 29 February passes and 31 February throws; hour 25 is likewise
        // out of range.
        DateUtils.consistirData("29022012");
        assertThrows(Exception.class, () -> DateUtils.consistirData("31022012"));
        DateUtils.consistirHora("2359");
        assertThrows(Exception.class, () -> DateUtils.consistirHora("2500"));

        Date d = data("05/03/2012");
        // 5 March 2012 fell on a Monday, and both the weekday name and the spelled-out date are in
        // Portuguese.
        assertEquals("5 de Março de 2012", DateUtils.dataPorExtenso(d));
        assertEquals("Segunda-Feira", DateUtils.getNomeDiaSemana(d));
        assertEquals("Dezembro", DateUtils.getNomeMes(12));
        // A month number outside 1 to 12 gives empty text.
        assertEquals("", DateUtils.getNomeMes(13));
        // 01:30:15 is 3600 + 1800 + 15 = 5415 seconds; an hour without its leading zero is not
        // read, and the result is 0.
        assertEquals(5415, DateUtils.getQtdSegundos("01:30:15"));
        assertEquals(0, DateUtils.getQtdSegundos("1:30:15"));
    }

    @Test
    public void limitesPedemConfirmacao() throws Exception {
        // Yes goes on with the date, No rejects it.
        Future<String> pergunta = Janelas.responder(0);
        // The data call is evaluated first and asks nothing, so the queued Yes answers only the
        // one-argument call, whose message reports a date below the minimum.
        assertEquals(data("01/01/2000"), DateUtils.stringToDate("01/01/2000"));
        assertTrue(pergunta.get().contains("menor que a data mínima"));

        // Answering No to the question about a date far ahead makes the call throw.
        Janelas.responder(1);
        assertThrows(Exception.class, () -> DateUtils.stringToDate("01/01/2100"));

        // The "no end date" value is not questioned, so No would make it throw.
        Future<String> nenhuma = Janelas.responder(1);
        assertEquals(data("31/12/9999"), DateUtils.stringToDate("31/12/9999"));
        // This answer is never used, so it is cancelled rather than left pending.
        nenhuma.cancel(true);
    }

    @Test
    public void aritmetica() throws Exception {
        // Month and year steps keep the day when it exists and otherwise clamp to the month's last
        // day: 31 January plus a month is 29 February 2012, and 29 February 2012 plus a year is 28
        // February 2013.
        assertEquals(data("01/02/2012"), DateUtils.incrementaDia(data("31/01/2012"), 1));
        assertEquals(data("29/02/2012"), DateUtils.incrementaMes(data("31/01/2012"), 1));
        assertEquals(data("31/12/2011"), DateUtils.decrementaMes(data("31/01/2012"), 1));
        assertEquals(data("28/02/2013"), DateUtils.incrementaAno(data("29/02/2012"), 1));
        assertEquals(data("29/02/2012"), DateUtils.getUltimoDiaMesAnterior(data("15/03/2012")));

        // Differences count only whole periods reached: starting from 29/02/2000, the date
        // 28/02/2001 is short of a full year, so the result is 0.
        assertEquals(0, DateUtils.getDiferencaEmAnos("29/02/2000", "28/02/2001"));
        assertEquals(12, DateUtils.getDiferencaEmAnos("15/03/2000", "10/05/2012"));
        // With false, only the months beyond whole years count: 15/03/2000 to 10/05/2012 is 12
        // years and 1 month, since 15/05 is not reached; with true, the total is 12 × 12 + 1 =
        // 145.
        assertEquals(1, DateUtils.getDiferencaEmMeses("15/03/2000", "10/05/2012", false));
        assertEquals(145, DateUtils.getDiferencaEmMeses("15/03/2000", "10/05/2012", true));
        assertEquals(11, DateUtils.getDiferencaEmMeses("15/03/2012", "10/03/2013", false));
        assertEquals(23, DateUtils.getDiferencaEmMeses("20/03/2012", "10/03/2014", true));
        // In leap 2012, 25/01 to 25/02 is 31 days and on to 05/03 is 9 more, 40 in all; with
        // false, only the 9 days past the whole month remain. 15/12/2011 to 04/01/2012 spans no
        // whole month, so all 20 days stay.
        assertEquals(40, DateUtils.getDiferencaEmDias("25/01/2012", "05/03/2012", true));
        assertEquals(9, DateUtils.getDiferencaEmDias("25/01/2012", "05/03/2012", false));
        assertEquals(20, DateUtils.getDiferencaEmDias("15/12/2011", "04/01/2012", false));
        // The Date form counts calendar days, not 24-hour blocks: 10:00 on the 1st to 09:00 on the
        // 3rd is 47 hours, yet the result is 2.
        assertEquals(2, DateUtils.getDiferencaEmDias(data("01/03/2012 10:00"), data("03/03/2012 09:00")));
        assertEquals(40, DateUtils.getDiferencaEmDiasComContador(data("25/01/2012 23:00"), data("05/03/2012 01:00")));
        // Hours and days come back as fractions: 90 minutes is 1.5 hours, and 36 hours is 1.5
        // days.
        assertEquals(1.5, DateUtils.getDiferencaEmHoras("05/03/2012 10:00", "05/03/2012 11:30"));
        assertEquals(1.5, DateUtils.getQtdeDias(data("05/03/2012"), data("06/03/2012 12:00")));

        // Ages are given as two-digit years, months and days. From 31/01/2013, one month lands on
        // 28/02, one day short of 01/03, hence 01m 01d. From 15/03/2000 to 10/05/2012 it is 12
        // years, 1 month to 15/04, and 25 days on to 10/05.
        assertEquals("00a 01m 09d", DateUtils.getIdadeAnoMesDia("25/01/2012", "05/03/2012"));
        assertEquals("00a 01m 01d", DateUtils.getIdadeAnoMesDia("31/01/2013", "01/03/2013"));
        assertEquals("12a 01m 25d", DateUtils.getIdadeAnoMesDia("15/03/2000", "10/05/2012"));

        // 03/03/2012 is a Saturday.
        assertTrue(DateUtils.isDiaNaoUtil(data("03/03/2012")));
        // Working-day lookups skip the weekend in the direction asked, Saturday forward to Monday
        // and Sunday back to Friday, and return a working day unchanged.
        assertEquals(data("05/03/2012"), DateUtils.getProximoDiaUtil(data("03/03/2012")));
        assertEquals(data("02/03/2012"), DateUtils.getAnteriorDiaUtil(data("04/03/2012")));
        assertEquals(data("05/03/2012"), DateUtils.getProximoDiaUtil(data("05/03/2012")));

        Date meioDia = data("05/03/2012 12:34");
        // Start and end of day keep the date and set the time to 00:00:00 and 23:59:59.
        assertEquals("05/03/2012 00:00:00", ui(DateUtils.getInicioDoDia(meioDia)));
        assertEquals("05/03/2012 23:59:59", ui(DateUtils.getFinalDoDia(meioDia)));
        // The flag decides whether the time of day counts: with true, 12:34 is after midnight of
        // the same day; with false, the two are the same day.
        assertTrue(DateUtils.d1MaiorQueD2(meioDia, data("05/03/2012"), true));
        assertFalse(DateUtils.d1MaiorQueD2(meioDia, data("05/03/2012"), false));
        assertTrue(DateUtils.d1MenorQueD2(data("04/03/2012 23:59"), data("05/03/2012"), false));
        assertTrue(DateUtils.d1IgualD2(meioDia, data("05/03/2012"), false));
        assertFalse(DateUtils.d1IgualD2(meioDia, data("05/03/2012"), true));
        // The interval test compares days only, with both ends included, so 23:00 on the end day
        // is inside; the ComTempo variant compares full instants and puts it outside.
        assertTrue(DateUtils.d1PertenceIntevaloD2D3(data("01/03/2012 23:00"), data("01/03/2012 10:00"), data("05/03/2012")));
        assertTrue(DateUtils.d1PertenceIntevaloD2D3(data("05/03/2012 23:00"), data("01/03/2012"), data("05/03/2012")));
        assertFalse(DateUtils.d1PertenceIntevaloD2D3(data("06/03/2012"), data("01/03/2012"), data("05/03/2012")));
        assertFalse(DateUtils.d1PertenceIntervaloD2D3ComTempo(data("05/03/2012 23:00"), data("01/03/2012"), data("05/03/2012")));
        // A century year is a leap year only when it divides by 400: 2000 is one and 1900 is not.
        assertTrue(DateUtils.anoBissexto(2000));
        assertFalse(DateUtils.anoBissexto(1900));
        assertEquals(31, DateUtils.getNumeroDiasMes(0, 2012));
    }

    @Test
    public void mainPerguntaEImprimeADiferenca() throws Exception {
        // Both dates of main are more than five years back, so it asks twice.
        Future<String> primeira = Janelas.responder(0);
        // main asks twice from this thread, so the second answer is queued from another thread,
        // and only after the first question has been answered.
        new Thread(() -> {
            try {
                primeira.get();
                Janelas.responder(0);
            } catch (Exception e) {
            }
        }).start();
        // System.out is swapped for a buffer and restored in finally, even if main throws.
        PrintStream saida = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buffer, true));
            DateUtils.main(new String[0]);
        } finally {
            System.setOut(saida);
        }
        // Only the last printed line, the difference main computes, is checked; earlier output is
        // ignored.
        String[] linhas = buffer.toString().trim().split("\\R");
        assertEquals("60", linhas[linhas.length - 1]);
    }

    @Test
    public void viradaECobranca() throws Exception {
        // Dates near today, so the limit check asks nothing.
        assertEquals(data("28/02/2027"), DateUtils.getDataVirada(31, data("15/02/2027"), false));
        assertEquals(data("31/01/2027"), DateUtils.getDataVirada(31, data("31/01/2027"), false));
        assertEquals(data("10/01/2027"), DateUtils.getDataVirada(10, data("20/12/2026"), false));
        // The billing date clamps the same way: day 30 in February 2027 becomes 28/02, and day 5
        // after 28/12/2026 is 05/01/2027.
        assertEquals(data("28/02/2027"), DateUtils.getDataCobranca(30, data("01/02/2027"), false));
        assertEquals(data("05/01/2027"), DateUtils.getDataCobranca(5, data("28/12/2026"), false));
    }

    @Test
    public void calendarioXml() throws Exception {
        Date d = data("05/03/2012 14:25");
        // DATA keeps only the date and HORA only the time, as toXMLFormat shows.
        XMLGregorianCalendar dia = DateUtils.dateToXMLGregorianCalendar(DateUtils.DATA, d);
        assertEquals("2012-03-05", dia.toXMLFormat());
        XMLGregorianCalendar hora = DateUtils.dateToXMLGregorianCalendar(DateUtils.HORA, d);
        assertEquals("14:25:00", hora.toXMLFormat());
        XMLGregorianCalendar tudo = DateUtils.dateToXMLGregorianCalendar(DateUtils.DATAHORA, d);
        // DATAHORA leaves the timezone undefined, and converting back gives the same local date
        // and time.
        assertEquals(DatatypeConstants.FIELD_UNDEFINED, tudo.getTimezone());
        assertEquals("05/03/2012 14:25:00", ui(DateUtils.xmlGregorianCalendarToDate(tudo)));
        // A kind code other than the three constants, a null date or a null calendar each yield
        // null.
        assertNull(DateUtils.dateToXMLGregorianCalendar(3, d));
        assertNull(DateUtils.dateToXMLGregorianCalendar(DateUtils.DATA, null));
        assertNull(DateUtils.xmlGregorianCalendarToDate(null));
    }
}
