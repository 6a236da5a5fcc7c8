/*
 * A Swing cell renderer that reuses one label, one checkbox and one image label for every cell,
 * choosing among them by value type. Boolean values go to the checkbox, ImageIcon values go to the
 * image label, a PercentageRenderer value is returned as its own component, and anything else is
 * formatted as label text. Backgrounds come from the COLORS row chosen by color. After the label's
 * text is set, column markers from a MyTableModel, reached directly or through a MyTableSorter,
 * decide whether a corner dot is drawn. On the label and checkbox paths, registered conditions are
 * then checked per row to apply fonts, colors, icons or alignment.
 */
package ssu.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ssu.table.renderer.PercentageRenderer;
import ssu.table.renderer.conditional.AbtractCondition;
import ssu.table.renderer.conditional.Action;

public class JTableRenderer implements TableCellRenderer {

  /**
   * Each row is selected by the color index and holds three backgrounds: even column, odd column,
   * and selected row. A color outside 0 to 2 makes rendering throw ArrayIndexOutOfBoundsException.
   */
  public final Color[][] COLORS = {
    {new Color(216, 228, 216), new Color(240, 244, 232), new java.awt.Color(255, 255, 230)}, //COLOR.GREEN
    {new Color(186, 198, 202), new Color(213, 217, 217), new java.awt.Color(255, 255, 230)}, //COLOR.GRAY
    {new Color(162, 183, 200), new Color(208, 210, 230), new java.awt.Color(255, 255, 230)} // COLOR.BLUE
  };

  /**
   * Used to format Calendar objects.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
  /**
   * Used only for Timestamp values; Calendar and other Date values go through dateFormat.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

  /**
   * Used to format Number objects.
   */
  private final NumberFormat numberFormat = NumberFormat.getInstance();

  /**
   * Set during getTableCellRendererComponent from the model's marker list and read by the label's
   * paint override. They therefore describe whichever cell was configured last before painting.
   */
  private boolean paintMark;

  private Color markColor;

  /**
   * Restored by aplicarAcoes on every pass, so a text color applied to one cell does not carry
   * over to the next cell drawn with the same component.
   */
  private Color originalFontColor;

  private final JLabel jl;

  private final JCheckBox jcb;

  private final JLabel labelImg;

  /**
   * Reapplied to the component by aplicarAcoes before any APPLY_FONT action runs, so a font set
   * for one cell is undone for the next.
   */
  public Font FONT;

  protected int color;

  /**
   * Conditions are evaluated in insertion order, so a later action overwrites an earlier one that
   * sets the same property.
   */
  private final ArrayList<AbtractCondition> ActionsConditionsList;

  private static final JPanel jp = new JPanel(new BorderLayout());

  private static final JButton jb_Listener = new JButton("...");

  private static final JLabel jl_Listener = new JLabel();

  static {
    jl_Listener.setOpaque(true);
    jb_Listener.setPreferredSize(new java.awt.Dimension(22, 22));
    jp.add(jb_Listener, BorderLayout.EAST);
    jp.add(jl_Listener, BorderLayout.CENTER);
  }

  /**
   * Only this constructor gives jl the paint override that draws the marker dot; the other
   * constructor uses a plain JLabel.
   */
  public JTableRenderer(int cor) {
    // 1o objeto JLabel
    jl = new JLabel() {
      @Override
      public void paint(Graphics g) {
        super.paint(g);
        if (paintMark) {
          g.setColor(markColor);
          // An oval centered on the origin shows only its lower-right quarter, which appears as a
          // small dot in the cell's top-left corner.
          g.fillOval(-3, -3, 6, 6);
        }
      }
    };
    // 2o objeto JCheckBox
    jcb = new JCheckBox();
    // 3o objeto JLabel
    labelImg = new JLabel();
    // seta propriedades
    FONT = new Font("Arial", Font.PLAIN, 11);
    ActionsConditionsList = new ArrayList<AbtractCondition>(10);
    // seta propriedades 1o Objeto
    jl.setFont(FONT);
    jl.setBorder(null);
    jl.setOpaque(true);
    // Captures the label's default foreground as the value that aplicarAcoes restores.
    originalFontColor = jl.getForeground();
    // seta propriedades 3o Objeto
    labelImg.setFont(FONT);
    labelImg.setBorder(null);
    labelImg.setOpaque(true);
    // seta propriedades 2o Objeto
    jcb.setFont(FONT);
    jcb.setBorder(null);
    jcb.setOpaque(true);
    jcb.setHorizontalAlignment(JCheckBox.CENTER);
    // marca o tipo de fundo de cor
    color = cor;
  }

  /**
   * The FONT parameter shadows the field, so the three components receive the passed font. The
   * field is first set to Arial and then replaced by the passed font at the end.
   */
  public JTableRenderer(int color, Font FONT) {
    // 1o objeto JLabel
    jl = new JLabel();
    // 2o objeto JCheckBox
    jcb = new JCheckBox();
    // 3o objeto JLabel
    labelImg = new JLabel();
    // seta propriedades
    this.FONT = new Font("Arial", Font.PLAIN, 11);
    ActionsConditionsList = new ArrayList<AbtractCondition>(10);
    // seta propriedades 1o Objeto
    jl.setFont(FONT);
    jl.setBorder(null);
    jl.setOpaque(true);
    // seta propriedades 3o Objeto
    labelImg.setFont(FONT);
    labelImg.setBorder(null);
    labelImg.setOpaque(true);
    // seta propriedades 2o Objeto
    jcb.setFont(FONT);
    jcb.setBorder(null);
    jcb.setOpaque(true);
    jcb.setHorizontalAlignment(JCheckBox.CENTER);
    // marca o tipo de fundo de cor
    this.color = color;
    this.FONT = FONT;
  }

  @Override
  public Component getTableCellRendererComponent(JTable jt, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Backgrounds follow one rule throughout: a selected row uses the third color, and otherwise
    // even and odd columns alternate.
    if (value instanceof Boolean) {
      if (isSelected) {
        jcb.setBackground(COLORS[color][2]);
      } else if ((column % 2) == 0) {
        jcb.setBackground(COLORS[color][0]);
      } else {
        jcb.setBackground(COLORS[color][1]);
      }
      jcb.setSelected((value != null && ((Boolean) value).booleanValue()));
      aplicarAcoes(jt, jcb, row, column, isSelected);
      return jcb;
    } else if (value instanceof PercentageRenderer) {
      // Returned unchanged, so this value gets no background and no conditional actions.
      return (Component) value;
    } else if (value instanceof ImageIcon) {
      // The image label gets only a background and its icon, with no conditional actions applied.
      if (isSelected) {
        labelImg.setBackground(COLORS[color][2]);
      } else if ((column % 2) == 0) {
        labelImg.setBackground(COLORS[color][0]);
      } else {
        labelImg.setBackground(COLORS[color][1]);
      }
      labelImg.setIcon((ImageIcon) value);
      return labelImg;
    }

    if (isSelected) {
      jl.setBackground(COLORS[color][2]);
    } else if ((column % 2) == 0) {
      jl.setBackground(COLORS[color][0]);
    } else {
      jl.setBackground(COLORS[color][1]);
    }
    // Alignment is not reset in the null case, so it keeps whatever the previous cell left on the
    // shared label.
    if (value == null) {
      jl.setText("");
    } else if (value instanceof Number) {
      // Right alignment for numbers
      jl.setHorizontalAlignment(JLabel.RIGHT);
      // Double and Float values use toString, with no grouping and a '.' decimal, so 1234.5 shows
      // as "1234.5". Other Number types go through the locale NumberFormat with grouping.
      if (value instanceof Double) {
        jl.setText(value.toString());
      } else if (value instanceof Float) {
        jl.setText(value.toString());
      } else {
        jl.setText(numberFormat.format(value));
      }
    } else {
      // Empty text and digits with '.' grouping and a ',' decimal, such as "1.234" and "12,5",
      // align right.
      if (value.toString().replace(".", "").replace(",", ".").matches("[0-9.]*")) {
        jl.setHorizontalAlignment(JLabel.RIGHT);
      } else {
        jl.setHorizontalAlignment(JLabel.LEFT);
      }
      // Dates are centered, overriding the alignment chosen above. Timestamp is tested before Date
      // because it is a subclass of Date and would otherwise get the date-only format.
      if (value instanceof Calendar) {
        jl.setHorizontalAlignment(JLabel.CENTER);
        Calendar cal = (Calendar) value;
        jl.setText(dateFormat.format(cal.getTime()));
      } else if (value instanceof Timestamp) {
        jl.setHorizontalAlignment(JLabel.CENTER);
        Timestamp ts = ((Timestamp) value);
        jl.setText(timeFormat.format(ts));
      } else if (value instanceof Date) {
        jl.setHorizontalAlignment(JLabel.CENTER);
        jl.setText(dateFormat.format((Date) value));
      } else {
        jl.setText(value.toString());
      }
    }
    // se for link (texto iniciando com <u>) seta cursor de link
    if (jl.getText() != null && jl.getText().indexOf("<u>") == 0) {
      // The hand cursor is set on the shared label and is not cleared for later cells.
      jl.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // envolve o texto em <html><u>...</u></html>
      jl.setText(jl.getText().replace(
              "<html><u>", "").replace("</u></html>", ""));
      jl.setText("<html><u>" + jl.getText() + "</u></html>");
    }
    MyTableModel tm = null;
    if (jt.getModel() instanceof MyTableModel) {
      tm = (MyTableModel) jt.getModel();
    }
    // A sorter is unwrapped to its underlying MyTableModel so marker columns are read from the
    // same place either way.
    if (jt.getModel() instanceof MyTableSorter) {
      tm = ((MyTableSorter) jt.getModel()).getModel();
    }
    if (tm != null) {
      // An empty list, or a list where no marker's coluna equals this column, leaves paintMark
      // false. The first matching marker sets the dot color and ends the loop.
      ArrayList<JTableRendererMarcador> lista = tm.getColunasMarcador();
      if (lista.isEmpty()) {
        paintMark = false;
      }
      for (int i = 0; i < lista.size(); i++) {
        JTableRendererMarcador marcador = lista.get(i);
        if (column == marcador.coluna) {
          paintMark = true;
          markColor = marcador.color;
          break;
        } else {
          paintMark = false;
        }
      }
    } else {
      paintMark = false;
    }
    // Conditions run last so their fonts, colors, icons and alignment override the defaults set
    // above.
    aplicarAcoes(jt, jl, row, column, isSelected);
    return jl;

  }

  /**
   * Percorre a lista de ações e aplica no componente que é parâmetro.
   */
  private void aplicarAcoes(JTable table, JComponent comp, int row, int column, boolean isSelected) {
    // limpa os icones de qualquer tipo de componente (icone sempre deve ser especificado na acao)
    if (comp instanceof JLabel) {
      ((JLabel) comp).setIcon(null);
    } else if (comp instanceof AbstractButton) {
      ((AbstractButton) comp).setIcon(null);
    }
    // reseta para a cor de fonte original
    if (comp.getForeground() != originalFontColor) {
      // Because the component is shared, foreground and font are restored before conditions run so
      // settings from the previous cell do not leak into this one.
      comp.setForeground(originalFontColor);
    }
    if (comp.getFont() != FONT) {
      comp.setFont(FONT);
    }
    for (AbtractCondition condicao : ActionsConditionsList) {
      // Each condition is tested against the row only; column filtering happens separately for
      // each action below.
      if (condicao.toBoolean(table, row) && !condicao.getActions().isEmpty()) {
        for (Action action : condicao.getActions()) {
          // Se o columns estiver setado ele verifica se o valor que vem como parametro é o mesmo contido na lista
          if (action.getColumns() != null) {
            // Compared with the view column index that JTable passes to the renderer.
            boolean executarAction = false;
            for (int j = 0; j < action.getColumns().length; j++) {
              if (action.getColumns()[j] == column) {
                executarAction = true;
              }
            }
            if (!executarAction) {
              continue;
            }
            // Verifica a coluna através do texto
          } else if (action.getColumnsS() != null) {
            boolean executarAction = false;
            for (String colunasS : action.getColumnsS()) {
              // Matches the action's names against the identifier of the table column at this view
              // index.
              if (colunasS.equals(table.getColumnModel().getColumn(column).getIdentifier())) {
                executarAction = true;
              }
            }
            if (!executarAction) {
              continue;
            }
          }
          // In the cases below, break leaves only the switch. The continue statements in the color
          // cases skip straight to the next action.
          switch (action.getActionType()) {
            case APPLY_FONT: {
              // actionData is cast to the type each case expects, so a mismatched value throws
              // ClassCastException during rendering.
              comp.setFont((Font) action.getActionData());
              break;
            }
            case APPLY_BACKGROUND_COLOR: {
              if (isSelected) {
                continue; // linha selecionada mantém a cor de fundo da seleção
              }
              comp.setBackground((Color) action.getActionData());
              break;
            }
            case APPLY_TEXT_COLOR: {
              if (isSelected) {
                continue; // linha selecionada mantém a cor da fonte
              }
              comp.setForeground((Color) action.getActionData());
              break;
            }
            case APPLY_IMAGE: {
              if (comp instanceof JLabel) {
                ((JLabel) comp).setIcon((ImageIcon) action.getActionData());
              } else if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).setIcon((ImageIcon) action.getActionData());
              }
              break;
            }
            case APPLY_IMAGE_WITH_NO_TEXT: {
              // Clears the text as well as setting the icon, so only the image is shown.
              if (comp instanceof JLabel) {
                ((JLabel) comp).setIcon((ImageIcon) action.getActionData());
                ((JLabel) comp).setText("");
              } else if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).setIcon((ImageIcon) action.getActionData());
                ((AbstractButton) comp).setText("");
              }
              break;
            }
            case APPLY_HORIZONTAL_ALLIGN: {
              // actionData must be an Integer alignment constant accepted by
              // setHorizontalAlignment.
              if (comp instanceof JLabel) {
                ((JLabel) comp).setHorizontalAlignment((Integer) action.getActionData());
              } else if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).setHorizontalAlignment((Integer) action.getActionData());
              }
              break;
            }
            case APPLY_VERTICAL_ALLIGN: {
              if (comp instanceof JLabel) {
                ((JLabel) comp).setVerticalAlignment((Integer) action.getActionData());
              } else if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).setVerticalAlignment((Integer) action.getActionData());
              }
              break;
            }
          }// FIM SWITCH
        }// FIM FOR
      }// FIM IF isValid
    }// FIM FOR DE CONDIÇÕES
  }// FIM METHOD

  /**
   * Adiciona uma condição para uma determinada ação
   *
   * @param condicao condição a adicionar
   */
  public void adicionarCondicaoParaAction(AbtractCondition condicao) {
    // A condition stays registered and is checked on every later render until
    // limparCondicoesParaAction clears the list.
    this.ActionsConditionsList.add(condicao);
  }

  /**
   * Remove todas as condições para ações
   */
  public void limparCondicoesParaAction() {
    this.ActionsConditionsList.clear();
  }

}
