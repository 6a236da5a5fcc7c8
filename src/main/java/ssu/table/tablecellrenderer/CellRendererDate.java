package ssu.table.tablecellrenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;

import ssu.table.JTableRenderer;

/**
 * Shows Date cells as day/month/four-digit year and null as an empty mask. Other types are drawn
 * by the base renderer.
 */
public class CellRendererDate
        extends JTableRenderer {

    private final JLabel label = new JLabel();
    /**
     * This formatter is shared by every cell this renderer paints. SimpleDateFormat is not
     * thread-safe, so it must be used from one thread only.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * @param cor - índice da cor utilizada
     */
    public CellRendererDate(final int cor) {

        super(cor);

        label.setOpaque(true);
        label.setFont(FONT);
    }

    /**
     * @param table - tabela
     * @param value - valor da célula
     * @param isSelected - se a célula está selecionada
     * @param hasFocus - se a célula tem o foco corrente
     * @param row - linha da célula
     * @param column - coluna da célula
     * @return o componente desta célula
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        //se a linha estiver selecionada, fundo é cor de selecionado
        if (isSelected) {
            //a linha está selecionada
            label.setBackground(COLORS[color][2]);
        } //se não, verificar a coluna da célula
        else if (column % 2 == 0) {
            //coluna par
            label.setBackground(COLORS[color][0]);
        } else {
            //coluna ímpar
            label.setBackground(COLORS[color][1]);
        }

        //se a célula for nula
        if (value == null) {
            //mostra a máscara de data vazia
            label.setText("__/__/____");
        } else if (value instanceof Date) {
            //a célula é do tipo correto
            label.setHorizontalAlignment(JLabel.CENTER);
            // Center alignment is set only here. Because the label is reused, the null mask keeps
            // whatever alignment was last set.
            label.setText(dateFormat.format((Date) value));
        } else {
            //senão é vista pelo renderer padrão
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        // A single label is reused for all cells.
        return label;
    }
}
