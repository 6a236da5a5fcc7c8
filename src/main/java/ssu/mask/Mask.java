/*
 * Installs Swing input masks on formatted text fields for CNPJ, CPF and date entry. Each method
 * builds a new MaskFormatter, stores it in a shared static field that every call replaces, and
 * sets it as the field's formatter factory.
 */
package ssu.mask;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class Mask {

    static MaskFormatter CNPJ;
    static MaskFormatter CPF;
    static MaskFormatter date;

    public static void formatCNPJField(JFormattedTextField jftf) throws ParseException {
        // Each # accepts one digit and the other characters are inserted literally, so this mask
        // takes 14 digits and the CPF mask takes 11.
        CNPJ = new MaskFormatter("##.###.###/####-##");
        jftf.setFormatterFactory(new DefaultFormatterFactory(CNPJ));
    }

    public static void formatCPFField(JFormattedTextField jftf) throws ParseException {
        CPF = new MaskFormatter("###.###.###-##");
        jftf.setFormatterFactory(new DefaultFormatterFactory(CPF));
    }

    public static void formatDateField(JFormattedTextField jftf) throws Exception {
        date = new MaskFormatter("##/##/####");
        jftf.setFormatterFactory(new DefaultFormatterFactory(date));
    }
}
