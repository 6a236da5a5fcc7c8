package ssu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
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
     * Runs acao on the first showing window of the given type. If acao fails, or the window does not
     * close within 10 s after it, every modal dialog is hidden so the blocked thread goes on, and
     * the returned future holds the failure; the same when no window opens within 10 s. Cancelling
     * the future stops the wait.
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
            Window janela = null;
            while (janela == null && System.currentTimeMillis() < limite) {
                for (Window w : Window.getWindows()) {
                    if (janela == null && w.isShowing() && filtro.test(w)) {
                        janela = w;
                    }
                }
                if (feito.isDone() || janela == null && !pausa(50)) {
                    return;
                }
            }
            try {
                if (janela == null) {
                    throw new AssertionError("nenhuma janela abriu");
                }
                Window w = janela;
                // show holds the tree lock until it has posted the window's COMPONENT_SHOWN, so
                // acao runs after that event, on which JOptionPane clears its answer.
                synchronized (w.getTreeLock()) {
                }
                AtomicReference<T> r = new AtomicReference<T>();
                noLaco(() -> r.set(acao.apply(w)));
                limite = System.currentTimeMillis() + 10000;
                while (w.isShowing() && System.currentTimeMillis() < limite && pausa(50)) {
                }
                if (w.isShowing()) {
                    throw new AssertionError("a janela não fechou: " + w.getClass().getSimpleName());
                }
                feito.complete(r.get());
            } catch (Throwable ex) {
                // Hides every modal dialog still showing, so the thread blocked by it goes on.
                try {
                    noLaco(() -> modais().forEach(m -> m.setVisible(false)));
                } catch (Throwable e) {
                    ex.addSuppressed(e);
                }
                feito.completeExceptionally(ex);
            }
        });
        thr.setDaemon(true);
        thr.start();
        return feito;
    }

    /**
     * Runs passo in the Swing thread once every modal dialog that shows has entered its modal loop,
     * trying again for up to 10 s. Dialog.show makes a dialog showing before it enters that loop: a
     * dialog hidden in between finds no loop to end, and show then blocks for good. A dialog shown
     * in the Swing thread enters its loop before that thread runs anything else.
     */
    private static void noLaco(Runnable passo) throws Exception {
        long limite = System.currentTimeMillis() + 10000;
        AtomicBoolean feito = new AtomicBoolean();
        while (true) {
            SwingUtilities.invokeAndWait(() -> {
                // Each modal loop pumps the Swing thread's events from a WaitDispatchSupport frame.
                StackTraceElement[] pilha = Thread.currentThread().getStackTrace();
                int lacos = 0;
                for (int i = 1; i < pilha.length; i++) {
                    if (pilha[i].getClassName().startsWith("java.awt.WaitDispatchSupport")
                            && pilha[i - 1].getClassName().equals("java.awt.EventDispatchThread")) {
                        lacos++;
                    }
                }
                if (lacos >= modais().size()) {
                    passo.run();
                    feito.set(true);
                }
            });
            if (feito.get()) {
                return;
            }
            if (System.currentTimeMillis() > limite || !pausa(5)) {
                throw new AssertionError("um diálogo modal não entrou no seu laço");
            }
        }
    }

    private static java.util.List<Window> modais() {
        java.util.List<Window> lista = new java.util.ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()) {
                lista.add(w);
            }
        }
        return lista;
    }

    private static boolean pausa(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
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
     * Presses a key on c. The event goes straight to c, as the focus manager sends it to the
     * component that holds the focus: c's key listeners, then its and its ancestors' key bindings.
     * Sent with dispatchEvent, it would be lost while c's window does not hold the focus.
     */
    public static void tecla(Component c, int codigo) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, e);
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
