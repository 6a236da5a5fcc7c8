package ssu.date;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import ssu.log.LogReport;

public class DateListener {

    /**
     * Each array holds the SimpleDateFormat pattern, the MaskFormatter mask, and the text the mask
     * shows when empty, in that order.
     */
    public static final String[] DATE_FORMAT = {"dd/MM/yyyy", "##/##/####", "__/__/____"};
    public static final String[] TIMESTAMP_FORMAT = {"dd/MM/yyyy HH:mm", "##/##/#### ##:##", "__/__/____ __:__"};
    public static final String[] TIME_FORMAT = {"HH:mm", "##:##", "__:__"};
    private Date _data;
    private JFormattedTextField _jFormattedTextField_Data;
    private JLabel _jLabel_Idade;
    private String[] _formato;
    private Object _jDialog;
    private JButton _jbutton;
	/**
	 * Notified in insertion order, after the dialog.
	 */
	private ArrayList<DataCarregada> listenersEventos = new ArrayList<DataCarregada>(0);

    /**
     * reseta a data deste objeto.
     */
    public void resetData() {
        // Clears value, text and age, then notifies the dialog, if it implements DataCarregada,
        // before the added listeners.
        _data = null;
        _jFormattedTextField_Data.setText("");

        if (_jLabel_Idade != null) {
            _jLabel_Idade.setText("");
        }
		if(_jDialog instanceof DataCarregada){
			((DataCarregada) _jDialog).dataCarregada();
		}
		for(DataCarregada dataCarregada : listenersEventos){
			dataCarregada.dataCarregada();
		}
    }

    /**
     * seta a data deste objeto.
     */
	public void setData(Date data) {
		// A null date notifies once, inside resetData; the finally block notifies every other path.
		if (data == null) {
			resetData();
			return;
		}
		try {
			_data = data;
			_jFormattedTextField_Data.setText(dateToString(_data, _formato[0]));

			if (_jLabel_Idade == null) {
				return;
			}
			try {
				// Age is measured against the local clock; any failure shows "Erro" instead of
				// propagating.
				_jLabel_Idade.setText(DateUtils.getIdadeAnoMesDia(_data, new Date()));
			} catch (Exception ex) {
				_jLabel_Idade.setText("Erro");
			}
		} finally {
			if(_jDialog instanceof DataCarregada){
				((DataCarregada) _jDialog).dataCarregada();
			}
			for(DataCarregada dataCarregada : listenersEventos){
				dataCarregada.dataCarregada();
			}
		}
    }

    /**
     * retorna a data selecionada.
     *
     */
    public Date getDate() {
        return _data;
    }

    /**
     * enfileira um listener de data
     *
     * @param jFormattedTextField_Data - campo para preencher os dados.
     * @param jButton - botao para abrir calendario.
     * @param x - coordenada X para posicionamento da janela.
     * @param y - coordenada Y para posicionamento da janela.
     * @param jLabel_Idade - label para colocar a idade
     * @param obrigatorio - se o campo esta ativo.
     */
    public DateListener(Object jDialog, JFormattedTextField jFormattedTextField_Data, JButton jButton, final int x, final int y, JLabel jLabel_Idade, boolean obrigatorio, String[] formato) {
        // Same as the full constructor with calculaData off.
        this(jDialog, jFormattedTextField_Data, jButton, x, y, jLabel_Idade, obrigatorio, formato, false);
    }

    /**
     * enfileira um listener de data
     *
     * @param jFormattedTextField_Data - campo para preencher os dados.
     * @param jButton - botao para abrir calendario.
     * @param x - coordenada X para posicionamento da janela.
     * @param y - coordenada Y para posicionamento da janela.
     * @param jLabel_Idade - label para colocar a idade
     * @param obrigatorio - se o campo esta ativo.
     * @param calculaData - verifica campo dias apartir da data atual
     */
    public DateListener(Object jDialog, final JFormattedTextField jFormattedTextField_Data, JButton jButton, final int x, final int y, JLabel jLabel_Idade, final boolean obrigatorio, final String[] formato, final boolean calculaData) {
        // Wires the field's mask, focus, Enter key and button; the calendar opens at the fixed x,
        // y.
        try {
            _jFormattedTextField_Data = jFormattedTextField_Data;
            _jLabel_Idade = jLabel_Idade;
            _jbutton = jButton;
            _jDialog = jDialog;
            _formato = formato;

            // PERSIST keeps the typed text on focus loss so focusLost below can parse or clear it.
            jFormattedTextField_Data.setFocusLostBehavior(JFormattedTextField.PERSIST);

            // create a mask
            MaskFormatter formatter = null;
            try {
                // The '_' placeholder must match the underscores in _formato[2] for the empty
                // checks to work.
                formatter = new MaskFormatter(_formato[1]);
            } catch (ParseException ex) {
            }
            formatter.setPlaceholderCharacter('_');

            DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
            jFormattedTextField_Data.setFormatterFactory(factory);


            jFormattedTextField_Data.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent evt) {
                    _jFormattedTextField_Data.selectAll();
                }

                public void focusLost(FocusEvent evt) {

                    // Untouched mask text means nothing was entered.
                    if (jFormattedTextField_Data.getText().equals(_formato[2])) {

                        resetData();

                    } else {

                        try {

                            //DATA HORA ESPECIAL
                            if (jFormattedTextField_Data.getText().replace("_", "").trim().length() < _formato[0].length()) {
                                jFormattedTextField_Data.setText(jFormattedTextField_Data.getText().replace("__:__", DateUtils.dateToString(new Date(), "HH:mm")));
                            }

                            // With calculaData, a numeric entry under 366 is a day count from
                            // today. Example: typing 30 leaves "30/__/____", which strips to "30",
                            // and DateUtils.incrementaDia(today, 30) replaces it. Digit runs too
                            // long for an int throw and clear the field.
                            if (calculaData && jFormattedTextField_Data.getText().replace("_", "").replace("/", "").replace(":", "").trim().matches("[0-9]*") && new Integer(jFormattedTextField_Data.getText().replace("_", "").replace("/", "").replace(":", "").trim()) < 366) {

                                Integer dias = new Integer(jFormattedTextField_Data.getText().replace("_", "").replace("/", "").replace(":", "").trim());
                                jFormattedTextField_Data.setText(DateUtils.dateToString(DateUtils.incrementaDia(new Date(), dias), _formato[0]));

                            }

                            // Parsed without the range check; any failure clears the date.
                            setData(stringToDate(jFormattedTextField_Data.getText(), _formato[0], false));

                        } catch (Exception ex) {

                            resetData();

                        }

                    }

                }
            });


            jFormattedTextField_Data.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    // Enter on an empty field opens the calendar only when obrigatorio is true.
                    if (!obrigatorio) {
                        return;
                    }

                    if (evt.getKeyCode() == KeyEvent.VK_ENTER && jFormattedTextField_Data.getText().equals(_formato[2])) {

                        mostrarCalendario(x, y);

                    }

                }
            });


            if (jButton != null) {
                jButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        mostrarCalendario(x, y);
                    }
                });


            }
        } catch (Exception ex) {
            // Setup errors are logged, not thrown, so the object may exist with some listeners
            // missing.
            LogReport.insertLog("Erro ao registrar listener.", ex, true);
        }
    }

    /**
     * enfileira um listener de data
     *
     * @param jFormattedTextField_Data - campo para preencher os dados.
     * @param jButton - botao para abrir calendario.
     */
    public DateListener(JDialog jDialog, JFormattedTextField jFormattedTextField_Data, JButton jButton, boolean obrigatorio, String[] formato) {

        // No age label.
        this(jDialog, jFormattedTextField_Data, jButton, null, obrigatorio, formato);

    }

    /**
     * enfileira um listener de data
     *
     * @param jFormattedTextField_Data - campo para preencher os dados.
     * @param jButton - botao para abrir calendario.
     * @param jLabel_Idade - label para colocar a idade
     * @param obrigatorio - se o campo esta ativo.
     */
    public DateListener(JDialog jDialog, JFormattedTextField jFormattedTextField_Data, JButton jButton, JLabel jLabel_Idade, final boolean obrigatorio, final String[] formato) {
        // Like the full constructor but without the day-count and time shortcuts; the calendar
        // opens under the field.
        try {
            _jFormattedTextField_Data = jFormattedTextField_Data;
            _jLabel_Idade = jLabel_Idade;
            _jbutton = jButton;
            _jDialog = jDialog;
            _formato = formato;

            jFormattedTextField_Data.setFocusLostBehavior(JFormattedTextField.PERSIST);

            // create a mask
            MaskFormatter formatter = null;
            try {
                formatter = new MaskFormatter(_formato[1]);
                formatter.setPlaceholderCharacter('_');
            } catch (ParseException ex) {
            }

            DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
            jFormattedTextField_Data.setFormatterFactory(factory);


            jFormattedTextField_Data.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent evt) {
                    _jFormattedTextField_Data.selectAll();
                }

                public void focusLost(FocusEvent evt) {

                    if (jFormattedTextField_Data.getText().equals(_formato[2])) {

                        resetData();

                    } else {
                        try {

                            setData(stringToDate(jFormattedTextField_Data.getText(), _formato[0], false));

                        } catch (Exception ex) {

                            resetData();

                        }
                    }
                }
            });


            jFormattedTextField_Data.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {

                    if (!obrigatorio) {
                        return;
                    }

                    if (evt.getKeyCode() == KeyEvent.VK_ENTER && jFormattedTextField_Data.getText().equals(_formato[2])) {

                        java.awt.Point pointOnScreen = jFormattedTextField_Data.getLocationOnScreen();
                        // One pixel below the field's bottom edge, in screen coordinates.
                        pointOnScreen.y += jFormattedTextField_Data.getHeight() + 1;
                        mostrarCalendario(pointOnScreen);

                    }

                }
            });


            if (jButton != null) {
                jButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {

                        java.awt.Point pointOnScreen = jFormattedTextField_Data.getLocationOnScreen();
                        pointOnScreen.y += jFormattedTextField_Data.getHeight() + 1;
                        mostrarCalendario(pointOnScreen);

                    }
                });


            }
        } catch (Exception ex) {
            LogReport.insertLog("Erro ao registrar listener para data:", ex, true);
        }
    }

    /**
     * mostrar o calendarios.
     *
     * @param point - ponto para posicionamento da tela do calendario.
     */
    protected void mostrarCalendario(Point point) {
        mostrarCalendario(point.x, point.y);
    }

    /**
     * mostrar o calendario.
     */
    protected void mostrarCalendario(int x, int y) {

        Date dt_aux = null;

        try {

            try {
                // The calendar starts at the field's date, or none if the text does not parse.
                dt_aux = stringToDate(_jFormattedTextField_Data.getText(), _formato[0], false);
            } catch (Exception ex) {
                dt_aux = null;
            }

            Window window = null;
            // Only a JDialog becomes the owner; anything else gives no owner.
            if (_jDialog instanceof JDialog) {
                window = (JDialog) _jDialog;
            }

            JCalendar j = JCalendar.getInstance(window, dt_aux, x, y);


            j.setVisible(true);

            // The date changes only when the calendar reports isOk with a date.
            if (j.isOk && j.getDate() != null) {
                setData(j.getDate());
            }

        } catch (Exception ex) {

            // Cleared directly, without notifying listeners.
            _data = null;

            _jFormattedTextField_Data.setText("");
            _jFormattedTextField_Data.requestFocus();
            ex.printStackTrace();
        }

    }

    /**
     * converte string para date.
     *
     * @return Date
     */
    public Date stringToDate(String data, String formato, Boolean validarDataMaiorMenor) throws Exception {

        // Null or empty text gives null rather than an error.
        if (data == null || data.equals("")) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formato);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        sdf.setLenient(false);
        Date date = null;
        try {
            date = sdf.parse(data);
        } catch (ParseException ex) {
            throw new Exception("Data " + data + " inválida para formato " + formato);
        }
        // Outside DateUtils.DATA_MENOR..DATA_MAIOR the user is asked through LogReport.confirm,
        // and the exception is thrown when the answer is No; "31/12/9999" is exempt from the
        // upper bound.
        if (validarDataMaiorMenor == Boolean.TRUE) {
            if (date.getTime() <= DateUtils.DATA_MENOR.getTime() && LogReport.confirm(data + " é menor que a data mínima.\n\nDeseja continuar?") == false) {
                throw new Exception("data " + data + " muito baixa.");
            }
            if (date.getTime() >= DateUtils.DATA_MAIOR.getTime() && !data.equals("31/12/9999") && LogReport.confirm(data + " é maior que a data máxima.\n\nDeseja continuar?") == false) {
                throw new Exception("data " + data + " muito alta.");
            }
        }
        return date;

    }

    /**
     * converte date para string.
     *
     * @param data - data para conversao.
     * @param formato - formato para consulta.
     * @return String
     */
    public String dateToString(Object data, String formato) {

        // A bad pattern or an object SimpleDateFormat cannot format yields an empty string.
        try {
            if (data == null) {
                return "";
            }

            SimpleDateFormat formatador = new SimpleDateFormat(formato);
            return formatador.format(data);

        } catch (Exception ex) {

            return "";
        }

    }

    /**
     * seta o formato deste componente.
     */
    public void setFormato(String[] formato, JFormattedTextField jFormattedTextField_Data) {

        // Only the mask changes; the current text and the stored date are not reparsed.
        _formato = formato;

        // create a mask
        MaskFormatter formatter = null;
        try {
            formatter = new MaskFormatter(_formato[1]);
        } catch (ParseException ex) {
        }
        formatter.setPlaceholderCharacter('_');

        DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
        jFormattedTextField_Data.setFormatterFactory(factory);

    }

    /**
     * setar bloqueio ao componente.
     *
     * @param bloqueado - bloqueado para inativar componente.
     */
    public void setBloqueado(boolean bloqueado) {

        // A non-focusable field never fires focusLost, so typing cannot change the date.
        _jFormattedTextField_Data.setEditable(!bloqueado);
        _jFormattedTextField_Data.setFocusable(!bloqueado);
        if (_jbutton != null) {
            _jbutton.setEnabled(!bloqueado);
        }
    }

    /**
     * get formatada.
     *
     * @param formato - formato a ser retornado.
     *
     */
    public String getDataFormatada(String formato) {

        // Formats the stored date, not the field text, so unparsed edits do not show.
        return DateUtils.dateToString(_data, formato);

    }

	/**
	 * addListener para data carregada.
	 *
	 * @param dataCarregada - interface de dados carregados.
	 */
	public void addDataCarregadaListener(DataCarregada dataCarregada) {
		// Equal listeners are added once, so each is called once per event.
		if (!listenersEventos.contains(dataCarregada))
			listenersEventos.add(dataCarregada);
	}
}
