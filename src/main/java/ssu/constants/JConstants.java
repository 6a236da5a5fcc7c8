/*
 * Modal picker that shows constants in a sortable table and lets the user choose one. Rows are
 * built from lista with the ID, the name and the object itself; the object column is hidden from
 * view, and the row at itemPadrao is preselected. Double-click or Enter closes with a result, and
 * the window's close button closes without one. Callers show the dialog, then read retornarObjeto,
 * and call getConstante only when it is true.
 */
package ssu.constants;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import ssu.log.LogReport;
import ssu.table.MyTableModel;
import ssu.table.MyTableSorter;

public class JConstants<E extends Constant> extends javax.swing.JDialog {

    /**
     * Raw list; every entry must be an E, because atualizarTabela casts each one.
     */
    private ArrayList lista;
    /**
     * Set by fechar; true only when the dialog closed by Enter or double-click on a non-empty
     * table.
     */
    public boolean retornarObjeto;

    public JConstants(java.awt.Frame parent, boolean modal, ArrayList lista, int itemPadrao) {
        super(parent, modal);
        init(lista, itemPadrao);
    }

    public JConstants(java.awt.Dialog parent, boolean modal, ArrayList lista, int itemPadrao) {
        super(parent, modal);
        init(lista, itemPadrao);
    }

    private void init(ArrayList lista, int itemPadrao) {
        initComponents();
        this.lista = lista;
        initTabela();
        atualizarTabela();
        // atualizarTabela has already selected row 0. This moves the selection to itemPadrao when
        // that row exists; for example, itemPadrao 3 with 2 rows keeps row 0.
        if (jTable.getRowCount() > itemPadrao) {
            jTable.changeSelection(itemPadrao, 0, false, false);
        }
    }

    @Override
    public void show() {
        // super.show() blocks until a modal dialog closes, so focus on the table is requested from
        // another thread after 100 ms, which hands the request to the Swing thread.
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                java.awt.EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (jTable.getRowCount() > 0) {
                            jTable.requestFocus();
                        }
                    }
                });
            }
        });
        thr.start();
        super.show();
    }

    /**
     * Reads the object from the model's last column, the hidden Obj column, at the selected row.
     * It throws when no result may be returned and gives null when nothing is selected.
     */
    public E getConstante() throws Exception {
        if (!retornarObjeto) {
            throw new Exception(" - Objeto sem permiss\u00e3o de retorno.");
        }
        if (jTable.getSelectedRow() == -1) {
            return null;
        }
        return (E) jTable.getModel().getValueAt(jTable.getSelectedRow(), jTable.getModel().getColumnCount() - 1);
    }

    /**
     * The Obj column is removed only from the view, so the model keeps three columns and
     * getConstante can still read the object.
     */
    private void initTabela() {
        MyTableModel tm = new MyTableModel();
        tm.addColumn("Cod");
        tm.addColumn("Nome");
        tm.addColumn("Obj");
        MyTableSorter ts = new MyTableSorter(tm);
        jTable.setModel(ts);
        ts.setTableHeader(jTable.getTableHeader());
        jTable.getColumn("Cod").setPreferredWidth(50);
        jTable.getColumn("Nome").setPreferredWidth(300);
        jTable.removeColumn(jTable.getColumn("Obj"));
    }

    /**
     * Clears the sorter and refills it from lista, then selects the first row. An entry that fails
     * is logged and stops the refill.
     */
    public void atualizarTabela() {
        try {
            MyTableSorter ts = (MyTableSorter) jTable.getModel();
            ts.reset();
            E c;
            for (int i = 0; i < lista.size(); i++) {
                Object[] row = new Object[3];
                c = (E) lista.get(i);
                row[0] = c.getID();
                row[1] = c.getName();
                row[2] = c;
                ts.addRow(row);
            }
            if (jTable.getRowCount() > 0) {
                jTable.changeSelection(0, 0, false, false);
            }
        } catch (Exception ex) {
            LogReport.insertLog("Erro ao carregar tabela:", ex, true);
        }
    }

    private void fechar(boolean retornarObjeto) {
        // An empty table gives no result, whatever closed the dialog.
        if (jTable.getRowCount() == 0) {
            this.retornarObjeto = false;
        } else {
            this.retornarObjeto = retornarObjeto;
        }
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Builds the scroll pane and table, and routes window-close, table key and mouse-click events
     * to the handlers below.
     */
    private void initComponents() {

        jPanel_Table = new javax.swing.JPanel();
        jScrollPane = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();

        setTitle("Escolha um item da Lista");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel_Table.setLayout(new java.awt.BorderLayout());

        jScrollPane.setPreferredSize(new java.awt.Dimension(400, 300));

        jTable.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTableKeyPressed(evt);
            }
        });
        jTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableMouseClicked(evt);
            }
        });
        jScrollPane.setViewportView(jTable);

        jPanel_Table.add(jScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel_Table, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(294, 238));
        setLocationRelativeTo(null);
    }

    private void jTableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            fechar(true);
        }
    }

    private void jTableKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            fechar(true);
            // Consumed, so the table's own Enter does not move the selection to the next row.
            evt.consume();
        }
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        fechar(false);
    }

    private javax.swing.JPanel jPanel_Table;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTable jTable;
}
