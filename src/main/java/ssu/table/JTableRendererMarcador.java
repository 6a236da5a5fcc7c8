/*
 * Pairs a column index with a color; MyTableModel keeps a list of these.
 */
package ssu.table;

import java.awt.Color;

public class JTableRendererMarcador {

    int coluna;
    Color color;

    public JTableRendererMarcador(int coluna, Color color) {
        this.coluna = coluna;
        this.color = color;
    }
}
