package ssu.table.tablecellrenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import ssu.constants.Constant;
import ssu.constants.Constants;
import ssu.table.JTableRenderer;

/**
 * Shows Constant cells as a combo box, with null shown as defaultValue and any other type drawn by
 * the base renderer. The background index is 2 when the row is selected, 0 for even columns and 1
 * for odd columns.
 */
public class CellRendererConstant
        extends JTableRenderer {

    private final JComboBox jcb = new JComboBox();
    private final Constants constants;
    private final Constant defaultValue;

    /**
     * @param cor - índice da cor utilizada
     * @param constants - constants listadas no combo
     * @param defaultValue - constant default
     */
    public CellRendererConstant(final int cor, Constants constants, Constant defaultValue) {

        super(cor);

        this.jcb.setOpaque(true);
        this.jcb.setFont(FONT);
        this.constants = constants;
        // Items are copied from constants once, here. Later changes to that list are not reflected
        // in the combo.
        List lista = this.constants.listar();
        for (int i = 0; i < lista.size(); i++) {
            this.jcb.addItem(lista.get(i));
        }
        // defaultValue is expected to be one of the listed items for the combo to show it as
        // selected.
        this.defaultValue = defaultValue;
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
            this.jcb.setBackground(this.COLORS[this.color][2]);
        } //se não, verificar a coluna da célula
        else if (column % 2 == 0) {
            //coluna par
            this.jcb.setBackground(this.COLORS[this.color][0]);
        } else {
            //coluna ímpar
            this.jcb.setBackground(this.COLORS[this.color][1]);
        }

        //se a célula for nula
        if (value == null) {
            //seleciona a constant default
            this.jcb.setSelectedItem(this.defaultValue);
        } else if (value instanceof Constant) {
            //a célula é do tipo correto
            this.jcb.setSelectedItem(value);
        } else {
            //senão é vista pelo renderer padrão
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        // The same combo instance is returned for every cell. Its background and selection are
        // reset on each call.
        return this.jcb;
    }
}
