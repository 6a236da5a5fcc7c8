package ssu.table.tablecelleditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

import ssu.date.DateListener;
import ssu.date.DateUtils;
import ssu.log.LogReport;

/* 
 * @title: CellEditorDate
 * @description: Editor de célula da tabela para campos do tipo data. 
 * Para associar ao campo e tabela utilizar o setCellEditor. 
 */
public class CellEditorDate extends AbstractCellEditor implements TableCellEditor {

    /**
     * Objeto da celula como formatted texfield
     */
    private JFormattedTextField jftf;
    /**
     * Shown instead of the text field when editable is false; right-aligned with no border so it
     * reads like a plain cell.
     */
    private final JLabel readOnly = new JLabel();
    // Defini se o campo sera ou nao editavel
    private boolean editable = true;
    // Defini a data que sera editada
    private Date date;
    private boolean canClose = true;

    // Construtor apenas com a tabela
    public CellEditorDate(JTable jt) {
        // Uses the default date format through the two-argument constructor.
        this(new JFormattedTextField(), jt);
    }

    // Construtor com um Formattedtextfield e a tabela -> padrao DateListener.DATE_FORMAT
    public CellEditorDate(JFormattedTextField jtf, JTable jt) {
        // Only index 1 of the format array is read, as the MaskFormatter mask.
        this(jtf, jt, DateListener.DATE_FORMAT);
    }

    /*
     * Construtor para uma caixa de texto para data num formato especifico.
     * jtf -> caixa de texto formatted.
     * format -> vetor cuja posicao 1 e a mascara do maskformatter
     */
    public CellEditorDate(final JFormattedTextField jtf, final JTable jt, String[] format) {
        // Ajusta o objeto de texto
        this.jftf = jtf;
        this.jftf.setFont(new Font("Dialog", Font.PLAIN, 10));
        //
        // Ajusta o label do objeto de texto
        this.readOnly.setBorder(null);
        this.readOnly.setHorizontalAlignment(SwingConstants.RIGHT);
        //
        // Ajusta a caixa de texto
        jftf.setFocusLostBehavior(JFormattedTextField.COMMIT);
        // Accepts an insert only when every character is a digit, '/' or '_'. '_' must stay
        // allowed because the mask writes it as the placeholder. A string with any other
        // character, such as pasted mixed text, is dropped whole.
        jftf.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String string, AttributeSet attributes) throws BadLocationException {
                if (string.matches("[0-9/_]+")) {
                    super.insertString(offs, string, attributes);
                }
            }

            // Applies the same character set to replace, so text arriving through either path
            // meets the same rule. Empty text, as setText("") gives, clears the field.
            @Override
            public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                if (text.matches("[0-9/_]*")) {
                    super.replace(offset, length, text, attrs);
                }
            }
        });
        // The mask syntax is MaskFormatter's. The '_' placeholder set below is why the document
        // filter above admits '_'.
        MaskFormatter formatter = null;
        try {
            // Ajusta formatador com a mascara desejada 
            formatter = new MaskFormatter(format[1]);
        } catch (ParseException e1) {
        }
        // Caractere quando nao esta em foco ou preenchido completamente
        formatter.setPlaceholderCharacter('_');
        // A factory built from one formatter uses it for the default, display and edit states
        // alike.
        DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
        // setta formatador
        jftf.setFormatterFactory(factory);
        // Ajustes para ficar igual a da tabela.
        jftf.setBorder(null);
        // Left alignment, no border and zero margin make the field sit flush in the cell while
        // editing.
        jftf.setHorizontalAlignment(JTextField.LEFT);
        jftf.setMargin(new Insets(0, 0, 0, 0));
        //
        // Associa evento de acao a caixa
        jftf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter in the field fires this action and commits the edit.
                stopCellEditing();
            }
        });
        // evento de tecla para todos objetos
        jftf.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Qualquer componente acionado com a tecla enter finalizara a interacao e mudara de celula por causa do evento de teclas da tabela.
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    stopCellEditing();
                }
            }
        });
        // Edicao de celula na tabela
        jt.addKeyListener(new KeyAdapter() {
            // Registered on the table, so this runs for every key pressed in any column. The
            // checks below narrow it to cells that use this editor.
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Se nao existe coluna selecionada finaliza
                if (jt.getSelectedColumn() == -1) {
                    return;
                }
                // Controla para apenas se a celula selecionada utilizar este editor tratara
                TableCellEditor editorDaColunaSelecionada = jt.getColumn(jt.getColumnName(jt.getSelectedColumn())).getCellEditor();
                // Identity check: only columns whose editor is this very instance go on. The
                // column is looked up by its header name.
                if (jt.getSelectedRow() == -1 || editorDaColunaSelecionada != CellEditorDate.this) {
                    return;
                }
                // Se nao e editavel
                if (!jt.isCellEditable(jt.getSelectedRow(), jt.getSelectedColumn())) {
                    // On a read-only cell, Enter moves the selection one row down. On the last row
                    // it moves focus out of the table instead.
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                        int novaLinha = jt.getSelectedRow() + 1;
                        if (novaLinha < jt.getRowCount()) {
                            jt.setRowSelectionInterval(novaLinha, novaLinha);
                            Rectangle cellRect = jt.getCellRect(novaLinha, 0, true);
                            // Pushes the target rect down by half the visible height so the new
                            // row does not stop at the bottom edge. With a 400 px viewport, the
                            // rect moves 200 px down.
                            cellRect.y += jt.getVisibleRect().height / 2;
                            jt.scrollRectToVisible(cellRect);
                        } else {
                            jt.transferFocus();
                        }
                        // Consumed, so the table's own Enter does not move the selection one more row.
                        evt.consume();
                    }
                    return;
                }
                // Muda de celula trocando de coluna com teclas
                if (evt.getModifiersEx() == java.awt.event.KeyEvent.CTRL_DOWN_MASK && evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    // Needs exactly Ctrl, since getModifiersEx must equal CTRL_DOWN_MASK, so
                    // Ctrl+Shift+Enter does not match. Consuming the event keeps the table from
                    // also acting on the Enter.
                    jt.transferFocus();
                    evt.consume();
                    return;
                }
                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    // There is no return here, so F5 still falls through to the checks below.
                    jt.transferFocusBackward();
                }
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
                    // Enter or Space opens the editor when no cell is being edited and commits
                    // when one is. Either way the event is consumed so the table's own Enter
                    // handling does not also run.
                    if (jt.getEditingColumn() == -1) {
                        jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn());
                        // Seleciona o texto da celula para permitir que qualquer tecla insira um caractere e substitua o texto existente.
                        Component tableCellEditorComponent = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                        // Focus goes to the editor component so the following key presses reach it
                        // rather than the table.
                        tableCellEditorComponent.requestFocus();
                        if (tableCellEditorComponent instanceof JFormattedTextField) {
                            ((JFormattedTextField) tableCellEditorComponent).selectAll();
                        }
                    } else {
                        stopCellEditing();
                    }
                    evt.consume();
                } else if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9' && jt.getEditingColumn() == -1) {
                    // Abre o objeto seleciontando todo o texto e inseririndo o primeiro digito.
                    jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn());
                    // Only when no cell is being edited. While editing, digits go straight to the
                    // field. A read-only editor gives its label, which has no text to select.
                    Component componente = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                    if (componente instanceof JFormattedTextField) {
                        ((JFormattedTextField) componente).selectAll();
                    }
                    componente.requestFocus();
                    evt.consume();
                }
            }
        });
        jftf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // With COMMIT as the focus-lost behaviour, leaving the field commits its text and
                // then ends the edit.
                stopCellEditing();
            }
        });
    }

    /*
     * Retorna o componente de edicao com a data formatada.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Se nao e edicavel
        if (!editable) {
            // Coloca data formatada no label
            if (value != null) {
                // Both branches format the value the same way, so the shown text does not depend
                // on editable. A null value shows as empty.
                readOnly.setText(DateUtils.dateToString(value));
            } else {
                readOnly.setText("");
            }
            return readOnly;
        }
        // Coloca data formatada caixa de texto
        if (value != null) {
            jftf.setText(DateUtils.dateToString(value));
        } else {
            jftf.setText("");
        }
        return jftf;
    }

    /**
     * Re-reads the text on screen and rewrites it in canonical form. Returns a Date, or null. The
     * result is also kept in the date field.
     */
    @Override
    public Object getCellEditorValue() {
        try {
            // Se nao e edicavel
            if (!editable) {
                // Remove mascara
                String texto = readOnly.getText().replaceAll("[^0-9^/]", "");
                if (texto.isEmpty()) {
                    readOnly.setText("");
                } else {
                    date = DateUtils.stringToDate(texto);
                    if (date == null) {
                        readOnly.setText("");
                    } else {
                        readOnly.setText(DateUtils.dateToString(date));
                    }
                }
                // In read-only mode the date is parsed back from the label text.
                return date;
            }
            // Remove mascara
            String texto = jftf.getText().replaceAll("[^0-9^/]", "");
            // In the field, stripping keeps only digits and '/', since the document admits nothing
            // else but '_'. A mask with nothing typed, such as "__/__/____", strips to "//" and
            // gives null without parsing.
            date = (texto.isEmpty() || texto.matches("//.*")) ? null : DateUtils.stringToDate(texto);
            // An unparsable or empty entry clears the field, so no partial mask text stays behind.
            if (date == null) {
                jftf.setText("");
            } else {
                jftf.setText(DateUtils.dateToString(date));
            }
        } catch (Exception ex) {
            // Any failure is logged and yields null, so the cell receives null rather than an
            // exception.
            LogReport.insertLog("Erro já tratado", ex, false);
            date = null;
        }
        return date;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return super.isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        // Focuses the text field whenever the table asks whether to select the cell.
        jftf.requestFocus();
        return super.shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        super.addCellEditorListener(l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        super.removeCellEditorListener(l);
    }

    /**
     * Changes only what getTableCellEditorComponent returns from the next call. The table-side key
     * handling still relies on jt.isCellEditable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
