/*
 * Builds one modal dialog in main. At the top are a code field, a read-only name field and a
 * lookup button, all handed to a ConstantListener over Projects. Below them is a table filled from
 * Projects.getInstance().listar() through a MyTableSorter. A conditional renderer colours some of
 * its rows. Because the dialog is modal, setVisible blocks main until the dialog is disposed, and
 * only then does the process exit.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.*;

import ssu.constants.ConstantListener;
import ssu.constants.Project;
import ssu.constants.Projects;
import ssu.table.JTableRenderer;
import ssu.table.MyTableModel;
import ssu.table.MyTableSorter;
import ssu.table.renderer.conditional.Action;
import ssu.table.renderer.conditional.ActionType;
import ssu.table.renderer.conditional.Condition;
import ssu.table.renderer.conditional.ConditionValue;
import ssu.table.renderer.conditional.Operator;

// A dialog with a project code field bound to Projects, and a table of the projects that sorts
// on a header click and paints project 2 in red.
public class Example {

    public static void main(String[] args) {
        // The null owner and the true modal flag are why setVisible below does not return until
        // the dialog closes.
        JDialog dialog = new JDialog((java.awt.Frame) null, "ssu example", true);
        JTextField cod = new JTextField(4);
        JTextField nome = new JTextField(15);
        nome.setEditable(false);
        JButton lookup = new JButton("...");
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("Projeto:"));
        campos.add(cod);
        campos.add(nome);
        campos.add(lookup);
        new ConstantListener<Project>(dialog, cod, nome, lookup, true, Projects.getInstance());

        MyTableModel tm = new MyTableModel();
        tm.addColumn("Cod");
        tm.addColumn("Nome");
        MyTableSorter ts = new MyTableSorter(tm);
        // Rows go in through the sorter, whose addRow forwards to tm. With no sort column chosen
        // yet, they show in the order listar returns them.
        for (Object o : Projects.getInstance().listar()) {
            ts.addRow(new Object[]{((Project) o).getID(), ((Project) o).getName()});
        }
        JTable table = new JTable(ts);
        // Header clicks sort only once the sorter has a listener on this header. Without this call
        // the table keeps model order.
        ts.setTableHeader(table.getTableHeader());
        JTableRenderer renderer = new JTableRenderer(0);
        // Compares each row's value in the Cod column with the fixed 2. The action below then
        // paints rows for project ID 2 with the pink background.
        Condition c = new Condition(ConditionValue.getValorCampoTabela("Cod"), Operator.EQUALS, ConditionValue.getValorFixo(2));
        c.getActions().add(new Action(ActionType.APPLY_BACKGROUND_COLOR, new Color(255, 190, 190)));
        renderer.adicionarCondicaoParaAction(c);
        table.setDefaultRenderer(Object.class, renderer);

        dialog.add(campos, BorderLayout.NORTH);
        dialog.add(new JScrollPane(table), BorderLayout.CENTER);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        // Runs only after the modal dialog is gone. It ends the JVM even though AWT threads may
        // still be alive.
        System.exit(0);
    }
}
