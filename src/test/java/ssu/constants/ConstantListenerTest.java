/*
 * Drives ConstantListener over the Projects constants, using a Tela dialog, a code field, a name
 * field and a button. It checks the shown name, the chosen constant, the warnings and the
 * JConstants pick list. Typing is simulated by setting the text and calling the field's focus
 * listeners. Modal warnings and the list are answered from another thread through Janelas. That
 * helper is started before the action that opens the window, because the action blocks until the
 * window closes. JUnit creates a new instance for each test method, so every test gets fresh
 * fields.
 */
package ssu.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class ConstantListenerTest {

    /**
     * Counts constanteCarregada calls, so a test can see that the listener notified the dialog it
     * was given.
     */
    static class Tela extends JDialog implements ConstantLoad {

        int carregadas;

        @Override
        public void constanteCarregada() {
            carregadas++;
        }
    }

    private final Tela tela = new Tela();
    private final JTextField cod = new JTextField();
    private final JTextField nome = new JTextField();
    private final JButton botao = new JButton();

    /**
     * With a null list, codes 0 and 2 load in these tests. A given list narrows which codes are
     * accepted.
     */
    private ConstantListener<Project> listener(ArrayList lista) {
        return new ConstantListener<Project>(tela, cod, nome, botao, true, Projects.getInstance(), lista);
    }

    private void digitar(String codigo) {
        cod.setText(codigo);
        Janelas.perderFoco(cod);
    }

    /**
     * Types a code the list refuses and returns the warning shown.
     */
    private String digitarInvalido(String codigo) throws Exception {
        // The helper is started first because the warning is modal and digitar does not return
        // until button 0 closes it. get then yields the warning's message text.
        Future<String> aviso = Janelas.responder(0);
        digitar(codigo);
        return aviso.get();
    }

    @Test
    public void codigoDigitadoMostraONome() {
        ConstantListener<Project> cl = listener(null);
        digitar("2");
        assertEquals("sspedidos", nome.getText());
        assertSame(Project.SS_PEDIDOS, cl.getConstante());
        assertTrue(tela.carregadas > 0);
    }

    @Test
    public void codigoInvalidoLimpaEAvisa() throws Exception {
        ConstantListener<Project> cl = listener(null);
        digitar("2");
        // An unregistered code clears both fields and the constant. A non-numeric code such as
        // "12a" gets a different warning.
        assertEquals("Aviso\nConstante não cadastrada.", digitarInvalido("9"));
        assertEquals("", cod.getText());
        assertEquals("", nome.getText());
        assertNull(cl.getConstante());
        assertEquals("Aviso\nCódigo da Constante inválido.", digitarInvalido("12a"));
        assertEquals("", nome.getText());

        // Code 1 exists, but not in the given list.
        ConstantListener<Project> restrito = listener(new ArrayList(Arrays.asList(Project.MODELO, Project.SS_PEDIDOS)));
        // carregar with the same list returns null for code 1, showing it is the list, not the
        // registry, that refuses it.
        assertNull(Projects.getInstance().carregar(1, new ArrayList(Arrays.asList(Project.MODELO, Project.SS_PEDIDOS))));
        assertEquals("Aviso\nConstante não cadastrada.", digitarInvalido("1"));
        assertNull(restrito.getConstante());
        // Code 0 is in the list, so its name appears.
        digitar("0");
        assertEquals("modelo", nome.getText());
    }

    @Test
    public void botaoEEnterAbremALista() throws Exception {
        ConstantListener<Project> cl = listener(null);
        // The list is expected to open with this item preselected, so a bare Enter picks project
        // 2.
        cl.setItemPadrao(2);
        // Registered before doClick, because the list is modal and doClick blocks until it closes.
        Future<JConstants> f = Janelas.quandoAbrir(JConstants.class, d -> Janelas.tecla(Janelas.achar(d, JTable.class), KeyEvent.VK_ENTER));
        botao.doClick();
        f.get();
        assertSame(Project.SS_PEDIDOS, cl.getConstante());
        assertEquals("2", cod.getText());
        assertEquals("sspedidos", nome.getText());

        // Enter on the empty field opens the list; closing it chooses nothing.
        cl.reset();
        // WINDOW_CLOSING closes the list without a choice, so the constant stays null and the code
        // field stays empty.
        f = Janelas.quandoAbrir(JConstants.class, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        Janelas.tecla(cod, KeyEvent.VK_ENTER);
        f.get();
        assertNull(cl.getConstante());
        assertEquals("", cod.getText());
    }

    @Test
    public void listaEBloqueio() {
        ConstantListener<Project> cl = listener(null);
        cl.setConstante(Project.SS_PEDIDOS);
        // A list that still holds the current constant keeps it. A list without it clears the
        // constant and the name.
        cl.setLista(new ArrayList(Arrays.asList(Project.MODELO, Project.SS_PEDIDOS)));
        assertSame(Project.SS_PEDIDOS, cl.getConstante());
        cl.setLista(new ArrayList(Arrays.asList(Project.MODELO)));
        assertNull(cl.getConstante());
        assertEquals("", nome.getText());

        // Blocking makes the code field read-only and disables the button, and unblocking enables
        // the button again.
        cl.setBloqueado(true);
        assertTrue(cl.isBloqueado());
        assertFalse(cod.isEditable());
        assertFalse(botao.isEnabled());
        cl.setBloqueado(false);
        assertTrue(botao.isEnabled());

        int[] chamadas = {0};
        // setConstante is expected to call the callback exactly once.
        cl.setConstanteCarregada(() -> chamadas[0]++);
        cl.setConstante(Project.MODELO);
        assertEquals(1, chamadas[0]);
    }

    /**
     * Builds JConstants directly over all projects, with itemPadrao as the initially selected row.
     * setVisible blocks on the modal dialog, so acao runs from the Janelas thread.
     */
    private static Project escolher(int itemPadrao, Consumer<JTable> acao) throws Exception {
        JConstants<Project> jc = new JConstants<Project>((Frame) null, true, new ArrayList(Projects.getInstance().listar()), itemPadrao);
        Future<JConstants> f = Janelas.quandoAbrir(JConstants.class, d -> acao.accept(Janelas.achar(d, JTable.class)));
        jc.setVisible(true);
        f.get();
        return jc.getConstante();
    }

    @Test
    public void janelaDeConstantes() throws Exception {
        // Row 0 holds code 0, "modelo", and row 1 is preselected. Enter therefore picks
        // KEYS_MANAGER.
        assertSame(Project.KEYS_MANAGER, escolher(1, jt -> {
            assertEquals(2, jt.getColumnCount());
            assertEquals(0, jt.getValueAt(0, 0));
            assertEquals("modelo", jt.getValueAt(0, 1));
            assertEquals(1, jt.getSelectedRow());
            Janelas.tecla(jt, KeyEvent.VK_ENTER);
        }));
        assertSame(Project.SS_PEDIDOS, escolher(0, jt -> {
            // A double click inside row 2's name cell picks that row.
            Rectangle r = jt.getCellRect(2, 1, true);
            Janelas.clicar(jt, r.x + 5, r.y + 5, 2);
        }));
        // Sorted by name descending, view row 0 is sspedidos.
        assertSame(Project.SS_PEDIDOS, escolher(0, jt -> {
            Rectangle r = jt.getTableHeader().getHeaderRect(1);
            Janelas.clicar(jt.getTableHeader(), r.x + 5, r.y + 5, 1);
            Janelas.clicar(jt.getTableHeader(), r.x + 5, r.y + 5, 1);
            // The selection is set to view row 0 explicitly, so Enter picks the top row of the
            // re-sorted view.
            jt.changeSelection(0, 0, false, false);
            Janelas.tecla(jt, KeyEvent.VK_ENTER);
        }));
        // Closing without a choice makes getConstante throw with this message.
        assertEquals(" - Objeto sem permissão de retorno.", assertThrows(Exception.class, () -> escolher(0, jt -> {
            JDialog d = (JDialog) jt.getTopLevelAncestor();
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        })).getMessage());
    }
}
