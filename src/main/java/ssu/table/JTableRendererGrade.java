/*
 * Renders each table cell with a column stripe: even and odd columns get two different
 * backgrounds, and a third color replaces both for selected cells. Boolean values are shown in a
 * centered checkbox and every other value as text in a label. The same two components are reused
 * for every cell, so each call must set both the background and the content before returning one.
 */
package ssu.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class JTableRendererGrade implements TableCellRenderer {

    /**
     * Two palettes, each holding the even-column color, the odd-column color and the selection
     * color in that order. The constructor argument picks the palette, so it must be 0 or 1 or
     * rendering throws ArrayIndexOutOfBoundsException.
     */
    private final Color[][] CORES = new Color[][]{{new Color(216, 228, 216), new Color(240, 244, 232), new Color(255, 255, 230)}, {new Color(186, 198, 202), new Color(213, 217, 217), new Color(255, 255, 230)}};
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private final NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * One label and one checkbox serve every cell: the table paints the returned component
     * immediately, then it is reconfigured for the next cell.
     */
    private final JLabel label = new JLabel();
    private final JCheckBox checkBox = new JCheckBox();
    private Font FONT = new Font("Arial", Font.PLAIN, 11);
    private int cor;

    public JTableRendererGrade(int cor) {
        label.setFont(FONT);
        label.setBorder(null);
        // Opaque is required for the background color set during rendering to be painted at all.
        label.setOpaque(true);
        checkBox.setFont(FONT);
        checkBox.setBorder(null);
        checkBox.setOpaque(true);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        this.cor = cor;
    }
    public JTableRendererGrade(int cor, Font FONT) {
        // The parameter shadows the field here, so the components get the font passed in.
        label.setFont(FONT);
        label.setBorder(null);
        label.setOpaque(true);
        checkBox.setFont(FONT);
        checkBox.setBorder(null);
        checkBox.setOpaque(true);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        this.cor = cor;
        this.FONT = FONT;
    }
    

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // A null value is not a Boolean, so null cells take the label path and show empty text.
        if (value instanceof Boolean) {
            if (isSelected) {
                checkBox.setBackground(CORES[cor][2]);
            } else if (column % 2 == 0) {
                checkBox.setBackground(CORES[cor][0]);
            } else {
                checkBox.setBackground(CORES[cor][1]);
            }
            checkBox.setSelected(value == null ? false : (boolean) value);
            return checkBox;
        }
        if (isSelected) {
            label.setBackground(CORES[cor][2]);
        } else if (column % 2 == 0) {
            label.setBackground(CORES[cor][0]);
        } else {
            label.setBackground(CORES[cor][1]);
        }
        label.setText(value == null ? "" : value.toString());
        return label;
    }
}
