/*
 * Tests DateListener on a JFormattedTextField. It covers typed dates and the age label, day counts
 * from today, time completion for timestamps, picking a day in the JCalendar dialog, and
 * confirmation prompts for dates such as 01/01/2000 and 01/01/2100. Typing is simulated by setting
 * the text and calling the focus listeners. Each load notification increments avisos or
 * Tela.carregadas, so tests can count notifications. Expected dates are built from the current
 * date with DateUtils, so the checks do not depend on the day they run.
 */
package ssu.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class DateListenerTest {

    /**
     * Counts dataCarregada calls when a Tela is passed as the listener's owner.
     */
    static class Tela extends JDialog implements DataCarregada {

        int carregadas;

        @Override
        public void dataCarregada() {
            carregadas++;
        }
    }

    private final JFormattedTextField campo = new JFormattedTextField();
    private final JLabel idade = new JLabel();
    private final JButton botao = new JButton();
    private int avisos;

    private DateListener listener(String[] formato, boolean calculaData) {
        DateListener dl = new DateListener((Object) null, campo, botao, 0, 0, idade, true, formato, calculaData);
        // Each load notification adds one to avisos.
        dl.addDataCarregadaListener(() -> avisos++);
        return dl;
    }

    private void digitar(String texto) {
        campo.setText(texto);
        Janelas.perderFoco(campo);
    }

    private static String hoje(int dias) {
        return DateUtils.dateToString(DateUtils.incrementaDia(new Date(), dias));
    }

    @Test
    public void dataDigitadaEIdade() {
        DateListener dl = listener(DateListener.DATE_FORMAT, false);
        Calendar c = Calendar.getInstance();
        // Exactly four years before today, so the age label is expected to read "04a 00m 00d".
        c.add(Calendar.YEAR, -4);
        String nascimento = DateUtils.dateToString(c.getTime());
        digitar(nascimento);
        assertEquals(nascimento, DateUtils.dateToString(dl.getDate()));
        assertEquals("04a 00m 00d", idade.getText());
        assertEquals(1, avisos);

        // The untouched mask clears the date.
        digitar("");
        assertNull(dl.getDate());
        assertEquals("", idade.getText());
        assertEquals(2, avisos);

        // 31/02 does not exist, so no date is expected to be set.
        digitar("31/02/2026");
        assertNull(dl.getDate());
    }

    @Test
    public void diasAPartirDeHojeEHoraAtual() {
        DateListener dl = listener(DateListener.DATE_FORMAT, true);
        // With calculaData true, a bare number counts days from today, and the field is rewritten
        // with that date.
        digitar("30");
        assertEquals(hoje(30), DateUtils.dateToString(dl.getDate()));
        assertEquals(hoje(30), campo.getText());
        // Digits without separators are read as day, month and year: "25122026" becomes
        // 25/12/2026.
        digitar("25122026");
        assertEquals("25/12/2026", DateUtils.dateToString(dl.getDate()));

        JFormattedTextField hora = new JFormattedTextField();
        DateListener ts = new DateListener((Object) null, hora, null, 0, 0, null, false, DateListener.TIMESTAMP_FORMAT, false);
        hora.setText("25122026");
        Janelas.perderFoco(hora);
        // Only a date was typed in timestamp format, so the current hour and minute are expected
        // to be filled in.
        assertEquals("25/12/2026 " + DateUtils.dateToString(new Date(), "HH:mm"), DateUtils.dateToString(ts.getDate(), DateUtils.FORMATO_TS));
    }

    @Test
    public void botaoAbreOCalendarioEEnterEscolheODia() throws Exception {
        DateListener dl = listener(DateListener.DATE_FORMAT, false);
        digitar("10/12/2026");
        // Right moves one day forward from 10/12/2026, and Enter picks it, giving 11/12/2026.
        Future<JCalendar> f = Janelas.quandoAbrir(JCalendar.class, c -> {
            Janelas.tecla(c, KeyEvent.VK_RIGHT);
            Janelas.tecla(c, KeyEvent.VK_ENTER);
        });
        botao.doClick();
        f.get();
        assertEquals("11/12/2026", campo.getText());
        assertEquals("11/12/2026", DateUtils.dateToString(dl.getDate()));
    }

    @Test
    public void dialogoQueImplementaDataCarregadaEAvisado() {
        Tela tela = new Tela();
        JFormattedTextField data = new JFormattedTextField();
        // Tela implements DataCarregada, so it is expected to be notified once per load without an
        // explicit listener.
        DateListener dl = new DateListener(tela, data, null, true, DateListener.DATE_FORMAT);
        dl.setData(new Date());
        assertEquals(hoje(0), data.getText());
        assertEquals(1, tela.carregadas);
        data.setText("05/03/2012");
        Janelas.perderFoco(data);
        assertEquals("05/03/2012", dl.getDataFormatada("dd/MM/yyyy"));
        assertEquals(2, tela.carregadas);
    }

    @Test
    public void limitesPedemConfirmacao() throws Exception {
        DateListener dl = listener(DateListener.DATE_FORMAT, false);
        // Started before the call, because the confirmation is modal. Button 1 refuses, and
        // stringToDate then throws.
        Janelas.responder(1);
        assertThrows(Exception.class, () -> dl.stringToDate("01/01/2000", "dd/MM/yyyy", Boolean.TRUE));
        Janelas.responder(0);
        // Button 0 confirms, so the date is returned as DateUtils parses it.
        assertEquals(DateUtils.stringToDate("01/01/2100", Boolean.FALSE), dl.stringToDate("01/01/2100", "dd/MM/yyyy", Boolean.TRUE));
        Janelas.responder(0);
        assertEquals(DateUtils.stringToDate("01/01/2000", Boolean.FALSE), dl.stringToDate("01/01/2000", "dd/MM/yyyy", Boolean.TRUE));
    }
}
