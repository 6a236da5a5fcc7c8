package ssu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper for modal windows, which block the thread that shows them: another thread waits for
 * the window and acts on it in the Swing thread.
 */
public final class Janelas {

    private Janelas() {
    }

    /**
     * Runs acao on the first showing window of the given type. If acao fails, the window is hidden
     * so the blocked thread goes on, and the returned future holds the failure. Cancelling the
     * future stops the wait.
     */
    public static <W extends Window> Future<W> quandoAbrir(Class<W> tipo, Consumer<W> acao) {
        return esperar(w -> tipo.isInstance(w), w -> {
            acao.accept(tipo.cast(w));
            return tipo.cast(w);
        });
    }

    /**
     * Presses button number botao (0 is the first, Yes or OK) of the next JOptionPane and gives its
     * message.
     */
    public static Future<String> responder(int botao) {
        return esperar(w -> achar(w, JOptionPane.class) != null, w -> {
            JOptionPane painel = achar(w, JOptionPane.class);
            String mensagem = String.valueOf(painel.getMessage());
            todos(painel, JButton.class)[botao].doClick();
            return mensagem;
        });
    }

    private static <T> Future<T> esperar(Predicate<Window> filtro, Function<Window, T> acao) {
        CompletableFuture<T> feito = new CompletableFuture<T>();
        Thread thr = new Thread(() -> {
            long limite = System.currentTimeMillis() + 10000;
            while (!feito.isDone() && System.currentTimeMillis() < limite) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && filtro.test(w)) {
                        try {
                            AtomicReference<T> r = new AtomicReference<T>();
                            SwingUtilities.invokeAndWait(() -> r.set(acao.apply(w)));
                            feito.complete(r.get());
                        } catch (Throwable ex) {
                            w.setVisible(false);
                            feito.completeExceptionally(ex);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            feito.completeExceptionally(new AssertionError("nenhuma janela abriu"));
        });
        thr.setDaemon(true);
        thr.start();
        return feito;
    }

    public static <T extends Component> T achar(Container c, Class<T> tipo) {
        T[] lista = todos(c, tipo);
        return lista.length == 0 ? null : lista[0];
    }

    /**
     * Every descendant of c of the given type, in depth-first order.
     */
    public static <T extends Component> T[] todos(Container c, Class<T> tipo) {
        java.util.List<T> lista = new java.util.ArrayList<T>();
        juntar(c, tipo, lista);
        return lista.toArray((T[]) java.lang.reflect.Array.newInstance(tipo, lista.size()));
    }

    private static <T extends Component> void juntar(Container c, Class<T> tipo, java.util.List<T> lista) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                lista.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                juntar((Container) filho, tipo, lista);
            }
        }
    }

    /**
     * Presses a key on c. Events reach only a showing component, so for one that is not showing
     * its key listeners are called, as when it has the focus.
     */
    public static void tecla(Component c, int codigo) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED);
        if (c.isShowing()) {
            c.dispatchEvent(e);
        } else {
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
            }
        }
    }

    public static void clicar(Component c, int x, int y, int cliques) {
        long agora = System.currentTimeMillis();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, agora, 0, x, y, cliques, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, agora, 0, x, y, cliques, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, agora, 0, x, y, cliques, false, MouseEvent.BUTTON1));
    }

    /**
     * Runs passo in the Swing thread, then waits until the events it caused, such as focus changes,
     * are handled.
     */
    public static void naTela(Runnable passo) throws Exception {
        SwingUtilities.invokeAndWait(passo);
        new Robot().waitForIdle();
    }

    /**
     * Calls the focus listeners as the focus system does when c loses focus.
     */
    public static void perderFoco(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
        }
    }
}
