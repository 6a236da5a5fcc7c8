/*
 * Checks how JTableRenderer and the other cell renderers colour, align and fill cells, using small
 * tables over MyTableModel with Nome and Valor columns. Conditions carrying actions are added to
 * the renderer and applied to each cell as it is painted. Column markers held by the model are
 * drawn into the cell corner. Each value type gets its own text, alignment or component.
 */
package ssu.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import ssu.constants.Project;
import ssu.constants.Projects;
import ssu.table.renderer.CheckableItem;
import ssu.table.renderer.PercentageRenderer;
import ssu.table.renderer.conditional.Action;
import ssu.table.renderer.conditional.ActionType;
import ssu.table.renderer.conditional.Condition;
import ssu.table.renderer.conditional.ConditionValue;
import ssu.table.renderer.conditional.Operator;
import ssu.table.tablecellrenderer.CellRendererConstant;
import ssu.table.tablecellrenderer.CellRendererDate;

public class JTableRendererTest {

    /**
     * The background palette of renderer 0: the tests expect index 0 and 1 for the unselected
     * cells in columns 0 and 1 of row 0, and index 2 for a selected row.
     */
    private static final Color[] VERDE = new JTableRenderer(0).COLORS[0];

    private static JTable tabela(Object[]... linhas) {
        return new JTable(new MyTableModel(linhas, new Object[]{"Nome", "Valor"}));
    }

    /**
     * Calls the renderer as JTable would, passing the table's own selection state and no focus.
     */
    private static Component pintar(TableCellRenderer r, JTable jt, Object valor, int linha, int coluna) {
        return r.getTableCellRendererComponent(jt, valor, jt.isCellSelected(linha, coluna), false, linha, coluna);
    }

    private static Component pintar(TableCellRenderer r, JTable jt, int linha, int coluna) {
        return pintar(r, jt, jt.getValueAt(linha, coluna), linha, coluna);
    }

    /**
     * Renders a lone value in a one-row table with nothing selected.
     */
    private static JLabel texto(TableCellRenderer r, Object valor) {
        return (JLabel) pintar(r, tabela(new Object[]{"a", 1}), valor, 0, 0);
    }

    @Test
    public void condicaoPintaSoALinhaQueAtende() {
        JTable jt = tabela(new Object[]{"a", 50}, new Object[]{"b", 150}, new Object[]{"c", 200});
        JTableRenderer r = new JTableRenderer(0);
        // Rows whose Valor exceeds 100 match, and the background applies to every column of the
        // row.
        Condition c = new Condition(ConditionValue.getValorCampoTabela("Valor"), Operator.BIGGER, ConditionValue.getValorFixo(100));
        c.getActions().add(new Action(ActionType.APPLY_BACKGROUND_COLOR, Color.RED));
        r.adicionarCondicaoParaAction(c);
        jt.setRowSelectionInterval(2, 2);

        assertEquals(VERDE[0], pintar(r, jt, 0, 0).getBackground());
        assertEquals(VERDE[1], pintar(r, jt, 0, 1).getBackground());
        assertEquals(Color.RED, pintar(r, jt, 1, 0).getBackground());
        assertEquals(Color.RED, pintar(r, jt, 1, 1).getBackground());
        // A selected row keeps the selection colour.
        assertEquals(VERDE[2], pintar(r, jt, 2, 0).getBackground());

        // Once the conditions are cleared, the row that matched shows the plain palette again.
        r.limparCondicoesParaAction();
        assertEquals(VERDE[0], pintar(r, jt, 1, 0).getBackground());
    }

    @Test
    public void acoesPorTipoLimitadasAColunas() {
        JTable jt = tabela(new Object[]{"a", 150});
        jt.setRowSelectionInterval(0, 0);
        JTableRenderer r = new JTableRenderer(0);
        Font negrito = new Font("Dialog", Font.BOLD, 14);
        ImageIcon icone = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        Condition sempre = new Condition(ConditionValue.getValorFixo(1), Operator.EQUALS, ConditionValue.getValorFixo(1));
        // This condition always holds; an action limited by column index or column name changes
        // only that column, and an action without a limit changes them all.
        sempre.getActions().add(new Action(ActionType.APPLY_TEXT_COLOR, Color.BLUE, 1));
        sempre.getActions().add(new Action(ActionType.APPLY_FONT, negrito, "Nome"));
        sempre.getActions().add(new Action(ActionType.APPLY_IMAGE_WITH_NO_TEXT, icone, 0));
        sempre.getActions().add(new Action(ActionType.APPLY_IMAGE, icone, 1));
        sempre.getActions().add(new Action(ActionType.APPLY_HORIZONTAL_ALLIGN, JLabel.CENTER, "Valor"));
        sempre.getActions().add(new Action(ActionType.APPLY_VERTICAL_ALLIGN, JLabel.TOP));
        r.adicionarCondicaoParaAction(sempre);

        // In Nome the font is bold and the image-without-text action empties the text; the
        // alignment stays left because the centring is limited to Valor.
        JLabel nome = (JLabel) pintar(r, jt, 0, 0);
        assertEquals(negrito, nome.getFont());
        assertEquals("", nome.getText());
        assertSame(icone, nome.getIcon());
        assertEquals(JLabel.LEFT, nome.getHorizontalAlignment());
        assertEquals(JLabel.TOP, nome.getVerticalAlignment());

        // In Valor the image is shown beside the text, and the renderer's own FONT stays.
        JLabel valor = (JLabel) pintar(r, jt, 0, 1);
        assertEquals("150", valor.getText());
        assertSame(icone, valor.getIcon());
        assertEquals(r.FONT, valor.getFont());
        assertEquals(JLabel.CENTER, valor.getHorizontalAlignment());
        // The row is selected, so the text colour stays.
        assertNotEquals(Color.BLUE, valor.getForeground());
        jt.clearSelection();
        assertEquals(Color.BLUE, pintar(r, jt, 0, 1).getForeground());
        assertNotEquals(Color.BLUE, pintar(r, jt, 0, 0).getForeground());
    }

    @Test
    public void textoAlinhamentoEComponentePorTipo() {
        JTableRenderer r = new JTableRenderer(0);
        // Doubles show unformatted and Integers with the locale's thousands mark. Numbers and
        // strings that look numeric align right, other text aligns left, and null gives empty
        // text.
        assertEquals("1234.5", texto(r, 1234.5).getText());
        assertEquals(JLabel.RIGHT, texto(r, 1234.5).getHorizontalAlignment());
        assertEquals("1.234", texto(r, 1234).getText());
        assertEquals(JLabel.RIGHT, texto(r, "12,5").getHorizontalAlignment());
        assertEquals(JLabel.RIGHT, texto(r, "1.234,56").getHorizontalAlignment());
        assertEquals(JLabel.LEFT, texto(r, "abc").getHorizontalAlignment());
        assertEquals("", texto(r, null).getText());
        assertEquals("chave", texto(r, new CheckableItem("chave")).getText());

        Calendar natal = new GregorianCalendar(2026, Calendar.DECEMBER, 25, 10, 20);
        // Calendar and Date show the day only, centred, while Timestamp adds hours and minutes.
        assertEquals("25/12/2026", texto(r, natal).getText());
        assertEquals("25/12/2026", texto(r, natal.getTime()).getText());
        assertEquals(JLabel.CENTER, texto(r, natal.getTime()).getHorizontalAlignment());
        assertEquals("25/12/2026 10:20", texto(r, new Timestamp(natal.getTimeInMillis())).getText());

        // Text starting with <u> is wrapped as HTML and gets a hand cursor.
        JLabel link = texto(r, "<u>site");
        assertTrue(link.getText().startsWith("<html><u>"));
        assertTrue(link.getText().endsWith("site</u></html>"));
        assertEquals(Cursor.HAND_CURSOR, link.getCursor().getType());

        PercentageRenderer p = new PercentageRenderer(200d, 50d);
        // A value that is already a component is returned as it is, and a Boolean becomes a
        // checked box.
        assertSame(p, pintar(r, tabela(new Object[]{"a", 1}), p, 0, 0));
        assertTrue(((JCheckBox) pintar(r, tabela(new Object[]{"a", 1}), Boolean.TRUE, 0, 0)).isSelected());
    }

    @Test
    public void marcadorPintaOCantoDaColuna() {
        JTable jt = tabela(new Object[]{"a", 1});
        ((MyTableModel) jt.getModel()).addMarcador(new JTableRendererMarcador(1, Color.RED));
        JTableRenderer r = new JTableRenderer(0);
        assertEquals(Color.RED.getRGB(), canto(pintar(r, jt, 0, 1)));
        assertNotEquals(Color.RED.getRGB(), canto(pintar(r, jt, 0, 0)));
    }

    private static int canto(Component c) {
        // Paints the component into a 30 by 15 image and reads the top-left pixel; OR-ing in the
        // full alpha byte makes the value comparable with Color.getRGB.
        c.setSize(30, 15);
        BufferedImage img = new BufferedImage(30, 15, BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
        return img.getRGB(0, 0) | 0xFF000000;
    }

    @Test
    public void gradePintaTextoECheckBox() {
        // The grid renderer shows text and numbers as labels in the palette of renderer 1, shows
        // empty text for null, and gives a check box for booleans.
        JTableRendererGrade r = new JTableRendererGrade(1);
        JTable jt = tabela(new Object[]{"a", 1});
        assertEquals("abc", ((JLabel) pintar(r, jt, "abc", 0, 0)).getText());
        assertEquals("12", ((JLabel) pintar(r, jt, 12, 0, 1)).getText());
        assertEquals(new JTableRenderer(1).COLORS[1][1], pintar(r, jt, 12, 0, 1).getBackground());
        assertEquals("", ((JLabel) pintar(r, jt, null, 0, 0)).getText());
        assertTrue(((JCheckBox) pintar(r, jt, true, 0, 0)).isSelected());
    }

    @Test
    public void renderersDeConstanteEData() {
        JTable jt = tabela(new Object[]{"a", 1});
        CellRendererConstant rc = new CellRendererConstant(0, Projects.getInstance(), Project.MODELO);
        // A null value selects the default constant passed to the constructor, a constant selects
        // itself, and any other value falls back to a label.
        assertSame(Project.MODELO, ((JComboBox) pintar(rc, jt, null, 0, 0)).getSelectedItem());
        assertSame(Project.SS_PEDIDOS, ((JComboBox) pintar(rc, jt, Project.SS_PEDIDOS, 0, 0)).getSelectedItem());
        assertEquals("x", ((JLabel) pintar(rc, jt, "x", 0, 0)).getText());

        CellRendererDate rd = new CellRendererDate(0);
        // The date renderer shows the blank mask for null, dd/MM/yyyy for a Date, and plain text
        // for anything else.
        assertEquals("__/__/____", ((JLabel) pintar(rd, jt, null, 0, 0)).getText());
        assertEquals("25/12/2026", ((JLabel) pintar(rd, jt, new GregorianCalendar(2026, Calendar.DECEMBER, 25).getTime(), 0, 0)).getText());
        assertEquals("7", ((JLabel) pintar(rd, jt, 7, 0, 0)).getText());
    }
}
