/*
 * Exercises NumberUtils formatting, parsing, zero trimming, rounding, truncation and interest, and
 * NumeroPorExtenso spelling numbers out in Portuguese with and without currency and with line
 * wrapping. Both main methods are run with their console output captured.
 */
package ssu.number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The tests run in the pt_BR locale (see pom.xml): decimal comma and '.' thousands marks.
 */
public class NumberUtilsTest {

    /**
     * Runs a main with System.out captured, restores it in finally, and returns the output without
     * its trailing line break.
     */
    private static String main(Runnable main) {
        PrintStream saida = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buffer, true));
            main.run();
        } finally {
            System.setOut(saida);
        }
        return buffer.toString().trim();
    }

    @Test
    public void formataConverteEArredonda() throws Exception {
        assertEquals("1.234,50", NumberUtils.numberToString(1234.5, NumberUtils.MASK_2));
        assertEquals("1,0000", NumberUtils.numberToString(1.0, NumberUtils.MASK_OF[4]));
        assertEquals("1,00000", NumberUtils.numberToString(1.0, NumberUtils.MASK_OF[5]));
        assertEquals("0,5", NumberUtils.numberToString(0.5, "#.#"));
        assertEquals("", NumberUtils.numberToString((Double) null, NumberUtils.MASK_2));
        assertNull(NumberUtils.numberToString(1.0, null));
        // numberToString rounds 0.125 down to 0,12, sending ties to the even digit, while
        // roundStatistic rounds halves up, giving 0,13 here and 3 for 2.5.
        assertEquals("0,12", NumberUtils.numberToString(0.125, NumberUtils.MASK_2));
        assertEquals("0,13", NumberUtils.roundStatistic(0.125, NumberUtils.MASK_2));
        assertEquals("3", NumberUtils.roundStatistic(2.5, NumberUtils.MASK_0));

        // Parsing follows the locale, so the dot groups thousands and the comma is the decimal
        // mark; empty text gives null and letters throw.
        assertEquals(1234.56, NumberUtils.stringToDouble("1.234,56"));
        assertNull(NumberUtils.stringToDouble(""));
        assertThrows(Exception.class, () -> NumberUtils.stringToDouble("abc"));
        // isNumber accepts Java number syntax such as 1e3 but not a decimal comma; 3000000000
        // exceeds the int maximum of 2147483647, so it is not an integer.
        assertTrue(NumberUtils.isNumber("1e3"));
        assertFalse(NumberUtils.isNumber("1,5"));
        assertFalse(NumberUtils.isInteger("3000000000"));

        // removeZerosAtRight also drops a comma left with nothing after it, while
        // removeZeroWithNoValue keeps one zero; leading-zero removal keeps one zero before the
        // comma, or when nothing else would be left.
        assertEquals("12,5", NumberUtils.removeZerosAtRight("12,500"));
        assertEquals("12", NumberUtils.removeZerosAtRight("12,000"));
        assertEquals("12,0", NumberUtils.removeZeroWithNoValue("12,000"));
        assertEquals("7", NumberUtils.removeZerosAtLeft("007"));
        assertEquals("0", NumberUtils.removeZerosAtLeft("000"));
        assertEquals("0,5", NumberUtils.removeZerosAtLeft("00,5"));

        assertEquals(1.23, NumberUtils.trunc(1.239, 2));
        assertEquals(-1.24, NumberUtils.trunc(-1.231, 2));
        // Halves round toward positive infinity: -1.5 gives -1 and 1.5 gives 2.
        assertEquals(-1.0, NumberUtils.round(-1.5, 0));
        assertEquals(2.0, NumberUtils.round(1.5, 0));
        // Plain 0.3 - 0.1 is 0.19999999999999998 as a double, so the helper must give exactly 0.2,
        // and equals must accept 0.1 + 0.2 against 0.3.
        assertEquals(0.2, NumberUtils.value1MinusValue2(0.3, 0.1));
        assertTrue(NumberUtils.equals(0.1 + 0.2, 0.3));
    }

    @Test
    public void juros() {
        assertEquals(4.16, NumberUtils.calculateCompundInterest(25, 8, 60, 2));
        assertEquals(4.16, NumberUtils.calculateCompundInterest(25d, 8d, 60));
        assertEquals(4.0, NumberUtils.calculateSimpleInterest(25, 8, 60, 2));
        // main prints its result with a dot, not the locale's comma.
        assertEquals("4.16", main(() -> {
            try {
                NumberUtils.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    private static String extenso(double n, int maxlen, boolean moeda) {
        return new NumeroPorExtenso(n, maxlen, moeda).getResult();
    }

    @Test
    public void numeroPorExtenso() {
        // main prints the number, an equals sign and a CRLF before the words.
        assertEquals("1956.45 = \r\nHum mil e Novecentos e Cinquenta e Seis Reais e Quarenta e Cinco Centavos",
          main(() -> NumeroPorExtenso.main(new String[0])));
        // One is spelled Hum; 1.455 rounds up to 46 centavos, and 2.5 without currency reads with
        // vírgula.
        assertEquals("Hum Real", extenso(1, 100, true));
        assertEquals("Hum Real e Quarenta e Seis Centavos", extenso(1.455, 100, true));
        assertEquals("Hum Real e Vinte e Tres Centavos", extenso(1.23, 100, true));
        assertEquals("Hum milhão e Quinhentos mil Reais", extenso(1500000, 100, true));
        assertEquals("Dois Bilhões, Trezentos mil e Dez Reais", extenso(2000300010, 100, true));
        assertEquals("Dois vírgula Cinquenta", extenso(2.5, 100, false));
        assertEquals("zero", extenso(0, 100, true));
        // maxlen caps each line: at 10 the text breaks between words, and at 16 words are also
        // split with a hyphen.
        assertEquals("Vinte e\nHum Reais", extenso(21, 10, true));
        assertEquals("Hum mil e Nove-\ncentos e Cin-\nquenta e Seis\nReais e Quaren-\nta e Cinco Cen-\ntavos", extenso(1956.45, 16, true));

        // getResult gives the words once; a second call with no new number returns the not-set
        // text until setNumero supplies one.
        NumeroPorExtenso n = new NumeroPorExtenso(2, 100);
        assertEquals("Dois Reais", n.getResult());
        assertEquals("Number is not set!", n.getResult());
        n.setNumero(3, 100, false);
        assertEquals("Tres", n.getResult());
    }
}
