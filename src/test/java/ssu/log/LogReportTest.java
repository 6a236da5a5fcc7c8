/*
 * Checks that LogReport writes messages, stack traces and confirmation answers to today's log
 * file, and that its dialogs show the expected text while Janelas supplies the answers. The tests
 * read the whole file and use only contains checks, so earlier entries from the same day do not
 * disturb them.
 */
package ssu.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class LogReportTest {

    private static String logDeHoje() throws Exception {
        Calendar c = Calendar.getInstance();
        // The path is Log/year/month/day.txt with unpadded numbers; Calendar months start at zero,
        // hence the + 1.
        File f = new File("Log/" + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + ".txt");
        return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
    }

    @Test
    public void insertLogGravaMensagemEPilha() throws Exception {
        // With false no dialog opens; the entry holds the message after "] - ", the exception
        // indented four spaces and a frame of this test method.
        LogReport.insertLog("teste de log 123", new IllegalStateException("falha 456"), false);
        String log = logDeHoje();
        assertTrue(log.contains("] - teste de log 123"));
        assertTrue(log.contains("    java.lang.IllegalStateException: falha 456"));
        assertTrue(log.contains("at ssu.log.LogReportTest.insertLogGravaMensagemEPilha"));

        Future<String> mensagem = Janelas.responder(0);
        // With true, the dialog text is the message, a newline, then the exception's message.
        LogReport.insertLog("aviso 789", new Exception("detalhe"), true);
        assertEquals("aviso 789\ndetalhe", mensagem.get());
    }

    @Test
    public void confirmDevolveERegistraAResposta() throws Exception {
        Future<String> pergunta = Janelas.responder(0);
        // Answer 0 makes confirm return true and answer 1 makes it return false; each question is
        // logged with YES or NO on the next line.
        assertTrue(LogReport.confirm("continuar 1?"));
        assertEquals("continuar 1?", pergunta.get());
        Janelas.responder(1);
        assertFalse(LogReport.confirm("continuar 2?"));
        String log = logDeHoje();
        assertTrue(log.contains("continuar 1?" + System.lineSeparator() + "YES"));
        assertTrue(log.contains("continuar 2?" + System.lineSeparator() + "NO"));
    }
}
