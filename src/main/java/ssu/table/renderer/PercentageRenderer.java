/*
 * A panel holding one progress bar that shows a percentage both as filled length on a 0–100 scale
 * and as text.
 */
package ssu.table.renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PercentageRenderer extends JPanel {

    private Double porcentagem;

    public PercentageRenderer(Double total, Double executado) {
        // For example total 200 and executed 50 give 25.0; a total of 0 gives an infinite or NaN
        // percentage.
        this(new Double(((executado * 100) / total)));
    }

    public PercentageRenderer(Double percentage) {

        porcentagem = percentage;

        JProgressBar jProgressBar = new JProgressBar();
        jProgressBar.setStringPainted(true);
        jProgressBar.setString(percentage + "%");
        jProgressBar.setFont(new Font("Dialog", Font.PLAIN, 10));
        jProgressBar.setForeground(new Color(245, 107, 109));
        jProgressBar.setMaximum(100);
        // intValue truncates, so 99.9 fills 99 units while the text still reads "99.9%".
        jProgressBar.setValue(percentage.intValue());

        setLayout(new BorderLayout());
        add(jProgressBar, BorderLayout.CENTER);
    }
}
