/*
 * Appends timestamped messages to a daily text file, Log/year/month/day.txt, and echoes them to
 * standard output. insertLog records a message with an optional exception stack trace and can also
 * show it in a dialog. confirm records a question, asks it in a Yes/No dialog and records the
 * answer. Both get the file path through initLog, which creates the year and month directories
 * before naming the day file. Errors while logging are shown in a message dialog and printed,
 * never thrown.
 */
package ssu.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class LogReport {

    static PrintWriter writer = null;

    /**
     * Registra no arquivo de log a mensagem e a resposta do usuário a um
     * pedido de confirmação
     *
     * @param msg mensagem exibida e registrada no log
     */
    public static boolean confirm(String msg) {
        // Starting from NO means that a failure before the dialog appears makes confirm return
        // false.
        int answer = JOptionPane.NO_OPTION;
        try {
            Date data = new Date(System.currentTimeMillis());
            createDir();
            File logExceptionPath = initLog();

            FileWriter fw = new FileWriter(logExceptionPath, true);
            BufferedWriter bw = new BufferedWriter(fw);

            System.out.print("[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data) + "] - ");
            System.out.println(msg);

            // The timestamp captured once in data is used for both the console line and the file
            // line, so the two always match.
            bw.write("[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data) + "] - ");
            bw.write(msg);
            bw.newLine();

            // The dialog is shown while the file is still open; the answer is written on its own
            // line after the user responds.
            answer = JOptionPane.showConfirmDialog(null, msg, "Confirmação", JOptionPane.YES_NO_OPTION);

            switch (answer) {
                case JOptionPane.CLOSED_OPTION:
                    bw.write("CLOSED");
                    break;
                case JOptionPane.YES_OPTION:
                    bw.write("YES");
                    break;
                case JOptionPane.NO_OPTION:
                    bw.write("NO");
                    break;
                case JOptionPane.CANCEL_OPTION:
                    bw.write("CANCEL");
                    break;
                default:
                    bw.write("DEFAULT");
                    break;
            }

            bw.newLine();
            bw.close();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Erro ao inserir Log de Exceção.\nErro: " + ex);
            ex.printStackTrace();
        }
        // Only an explicit Yes returns true; closing the dialog, answering No or an error all give
        // false.
        return answer == JOptionPane.YES_OPTION;
    }

    public static void insertLog(String msg, Exception e, boolean show) {
        try {
            Date data = new Date(System.currentTimeMillis());
            createDir();
            File logExceptionPath = initLog();

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The stack trace is rendered into a string buffer so it can go to the console and to
            // the file alike.
            if (e != null) {
                e.printStackTrace(pw);
            }

            FileWriter fw = new FileWriter(logExceptionPath, true);
            BufferedWriter bw = new BufferedWriter(fw);

            System.out.print("[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data) + "] - ");
            System.out.println(msg);
            if (e != null) {
                System.out.println(sw);
            }

            bw.write("[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data) + "] - ");
            bw.write(msg);
            bw.newLine();
            if (e != null) {
                // The four-space indent is added only before the first line of the trace; later
                // trace lines keep their own indentation.
                bw.write("    " + sw);
                bw.newLine();
            }

            bw.close();
            if (show) {
                // When e is null the dialog shows the message followed by an empty line.
                JOptionPane.showMessageDialog(null, msg + "\n" + (e == null ? "" : e.getMessage()));
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Erro ao inserir Log de Exceção.\nErro: " + ex);
            ex.printStackTrace();
        }
    }

    private static void createDir() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so March gives 2 and the folder is named 3, without zero
        // padding.
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        int year = calendar.get(Calendar.YEAR);
        //---log/ano/mes/dia.txt

        File log = new File("Log/" + year + "/" + month + "/");
        // mkdirs creates the year and month levels together. A failure is only printed, so the
        // later FileWriter open fails and the caller's catch reports it.
        if (!log.exists()) {
            if (log.mkdirs()) {
                System.out.println("O diretório para log criado com sucesso");
            } else {
                System.out.println("O diretório de log não foi criado");
            }
        }
    }

    private static File searchDir() {
        GregorianCalendar calendar = new GregorianCalendar();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        int year = calendar.get(Calendar.YEAR);
        // The file is named by the unpadded day of the month, for example 5.txt. FileWriter in
        // append mode creates it on the first write of the day.
        File dir = new File("Log/" + year + "/" + month + "/" + day + ".txt");
        return dir;
    }

    private static File initLog() {
        createDir();
        return searchDir();
    }

}
