/*
 * Drives the date-picker dialog through its keyboard, year buttons, month list and day labels, and
 * checks the date it returns. Each case goes through escolher: the dialog is obtained for a start
 * date, an action is registered to run when it opens, setVisible shows it, and after the wait on
 * the action's future getDate gives the chosen date or null. The same dialog instance serves later
 * calls, so an earlier acceptance must not carry over into a later Escape. The last case covers
 * the older dialog built around the com.toedter calendar.
 */
package ssu.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class JCalendarTest {

    private static Date data(String s) throws Exception {
        return DateUtils.stringToDate(s, Boolean.FALSE);
    }

    /**
     * The action is registered before setVisible so that it is in place when the dialog opens, and
     * the wait on f ensures it has finished before the date is read.
     */
    private static Date escolher(String inicio, Consumer<JCalendar> acao) throws Exception {
        JCalendar c = JCalendar.getInstance(null, data(inicio), 0, 0);
        Future<JCalendar> f = Janelas.quandoAbrir(JCalendar.class, acao);
        c.setVisible(true);
        f.get();
        return c.getDate();
    }

    /**
     * Sends each key code to the dialog in turn, in the order given.
     */
    private static void teclas(JCalendar c, int... codigos) {
        for (int codigo : codigos) {
            Janelas.tecla(c, codigo);
        }
    }

    @Test
    public void setasParamNasPontasDoMes() throws Exception {
        // 30/11 is November's last day, so Right stays at 30. Left then Up go to 29 and 22. Two
        // Downs give 29 and then stop at 30 instead of leaving the month. Five Ups give 23, 16, 9
        // and 2, then stop at 1.
        Date d = escolher("30/11/2026", c -> {
            teclas(c, KeyEvent.VK_RIGHT);
            assertEquals(30, c.getDay());
            teclas(c, KeyEvent.VK_LEFT, KeyEvent.VK_UP);
            assertEquals(22, c.getDay());
            teclas(c, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN);
            assertEquals(30, c.getDay());
            teclas(c, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP);
            assertEquals(1, c.getDay());
            teclas(c, KeyEvent.VK_ENTER);
        });
        assertEquals("01/11/2026", DateUtils.dateToString(d));
    }

    @Test
    public void botoesDeAnoMesECliqueNoDia() throws Exception {
        Date d = escolher("31/01/2027", c -> {
            // The first button raises the year and the second lowers it: 2027 goes to 2028, then
            // down twice to 2026.
            JButton[] ano = Janelas.todos(c, JButton.class);
            ano[0].doClick();
            assertEquals(2028, c.getYear());
            ano[1].doClick();
            ano[1].doClick();
            assertEquals(2026, c.getYear());
            // February has 28 days in 2026, so day 31 becomes 28.
            Janelas.achar(c, JComboBox.class).setSelectedIndex(1);
            assertEquals(28, c.getDay());
            // Only labels with a mouse listener are taken as clickable days, so other labels that
            // read 15 are not clicked.
            for (JLabel dia : Janelas.todos(c, JLabel.class)) {
                if (dia.getText().equals("15") && dia.getMouseListeners().length > 0) {
                    Janelas.clicar(dia, 1, 1, 1);
                }
            }
        });
        assertEquals("15/02/2026", DateUtils.dateToString(d));
        // The shared dialog opens on the date it is given again, not on the day picked.
        assertEquals("31/01/2027", DateUtils.dateToString(escolher("31/01/2027", c -> Janelas.tecla(c, KeyEvent.VK_ENTER))));
    }

    @Test
    public void escapeNaoDevolveData() throws Exception {
        assertNotNull(escolher("10/12/2026", c -> Janelas.tecla(c, KeyEvent.VK_ENTER)));
        // The shared dialog was accepted before; Escape now is no acceptance.
        assertNull(escolher("10/12/2026", c -> {
            Janelas.tecla(c, KeyEvent.VK_ESCAPE);
            // isOk is false after Escape, and getDate then returns null.
            assertFalse(c.isOk);
        }));
    }

    /**
     * The threads that repeat the change of a held year button: they sleep in JCalendar's code.
     */
    private static long contadoresDeAno() {
        return Thread.getAllStackTraces().values().stream()
          .filter(p -> Arrays.stream(p).anyMatch(e -> e.getClassName().startsWith("ssu.date.JCalendar$"))
            && Arrays.stream(p).anyMatch(e -> e.getMethodName().equals("sleep")))
          .count();
    }

    @Test
    public void espacoSeguradoNoBotaoDeAnoContaNumaSoThread() throws Exception {
        escolher("10/12/2026", c -> {
            JButton mais = Janelas.todos(c, JButton.class)[0];
            // A held space sends its key repeats as more presses.
            Janelas.tecla(mais, KeyEvent.VK_SPACE);
            Janelas.tecla(mais, KeyEvent.VK_SPACE);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            assertEquals(1, contadoresDeAno());
            // Releasing space must stop that thread, leaving none asleep in the dialog's code.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(mais,
              new KeyEvent(mais, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
            assertEquals(0, contadoresDeAno());
            // Escape closes the dialog so that escolher can return.
            Janelas.tecla(c, KeyEvent.VK_ESCAPE);
        });
    }

    @Test
    public void calendarioAntigoDevolveADataDoCalendarioInterno() throws Exception {
        JCalendar_Old old = new JCalendar_Old((JFrame) null, true);
        Date natal = data("25/12/2026");
        Future<JCalendar_Old> f = Janelas.quandoAbrir(JCalendar_Old.class, d -> {
            // The date is set on the inner com.toedter calendar and Ok is pressed; the dialog must
            // then be hidden and getDate must give that same date.
            Janelas.achar(d, com.toedter.calendar.JCalendar.class).setDate(natal);
            for (JButton b : Janelas.todos(d, JButton.class)) {
                if ("Ok".equals(b.getText())) {
                    b.doClick();
                }
            }
            assertFalse(d.isVisible());
        });
        old.setVisible(true);
        f.get();
        assertEquals(natal, old.getDate());

        // A double-click on the calendar hides the dialog too.
        JCalendar_Old outro = new JCalendar_Old((JFrame) null, true);
        f = Janelas.quandoAbrir(JCalendar_Old.class, d -> {
            // A double click on the day chooser closes the dialog without Ok.
            Janelas.clicar(Janelas.achar(d, com.toedter.calendar.JDayChooser.class), 1, 1, 2);
            assertFalse(d.isVisible());
        });
        outro.setVisible(true);
        f.get();
    }
}
