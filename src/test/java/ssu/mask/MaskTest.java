/*
 * Checks that the Mask helpers install formatters that turn typed digits into punctuated CNPJ, CPF
 * and date text, and that they refuse text containing letters.
 */
package ssu.mask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;

public class MaskTest {

    /**
     * commitEdit throws when the text does not fit the mask, so a bad mask fails the test here
     * rather than at the value check.
     */
    private static JFormattedTextField digitar(JFormattedTextField jftf, String digitos) throws Exception {
        jftf.setText(digitos);
        jftf.commitEdit();
        return jftf;
    }

    @Test
    public void mascarasAceitamDigitosEMostramOTexto() throws Exception {
        JFormattedTextField cnpj = new JFormattedTextField();
        Mask.formatCNPJField(cnpj);
        assertEquals("12.345.678/0001-95", digitar(cnpj, "12345678000195").getValue());

        JFormattedTextField cpf = new JFormattedTextField();
        Mask.formatCPFField(cpf);
        assertEquals("123.456.789-09", digitar(cpf, "12345678909").getText());

        JFormattedTextField data = new JFormattedTextField();
        Mask.formatDateField(data);
        assertEquals("25/12/2026", digitar(data, "25122026").getValue());
        // Text with a letter is refused whole.
        data.setText("0101abcd");
        assertEquals("25/12/2026", data.getText());
    }
}
