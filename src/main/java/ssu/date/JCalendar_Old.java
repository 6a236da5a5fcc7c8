/*
 * Shows a dialog that wraps the com.toedter.calendar.JCalendar date chooser above an Ok button,
 * and getDate reads the date straight from the chooser. After the components are built, init sets
 * the chooser to the US locale and walks its component tree to attach a double-click handler that
 * hides the dialog. The Ok button disposes the dialog, and so does closing the window.
 */
package ssu.date;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class JCalendar_Old extends JDialog
{
    /**
     * Never assigned in the shown code.
     */
    private JFrame parent;
    private int count = 0;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private com.toedter.calendar.JCalendar jcCalendario;

    public JCalendar_Old(JFrame parent, boolean modal)
    {
        super(parent, modal);
        init();
    }
    
    public JCalendar_Old(JDialog parent, boolean modal)
    {
        super(parent, modal);
        init();
    }
    
    // Double-click anywhere on the component hides the dialog
    private void addMouseListener(Component component)
    {
 	   // The listener fires on a double click only, and single clicks still reach the chooser's
 	   // own handlers.
 	   component.addMouseListener(new MouseListener()
       										{
													public void mouseClicked(MouseEvent e) 
 	   											{
 	   												if(e.getClickCount()==2) hide();
 	   											}
													public void mousePressed(MouseEvent e) {}
													public void mouseReleased(MouseEvent e) {}
													public void mouseEntered(MouseEvent e) {}
													public void mouseExited(MouseEvent e) {}
 	   										});
 	}
    
    private void addMouseListeners(Component component)
    {
 	   // Descends depth-first, so every nested container gets the listener as well as its
 	   // children. The cast holds for Swing components, which are all Containers.
 	   if(((Container)component).getComponents().length!=0)
 	   for(int i=0;i<((Container)component).getComponentCount();i++)
 	   {
 	   	addMouseListeners(((Container)component).getComponent(i));
 	   }
 	   
 	   // Spinners and text fields are skipped, so double-clicking to edit the year or a typed date
 	   // does not hide the dialog.
 	   if(!(component instanceof JSpinner) && !(component instanceof JTextField)) addMouseListener(component);
 	}
       
    private void init()
    {
        initComponents();
        
        jcCalendario.setLocale(Locale.US);
        
        // Only the chooser's inner components get the handler, and the chooser itself and the
        // surrounding panels do not.
        for(int i=0;i<jcCalendario.getComponentCount();i++)
        {
           addMouseListeners(jcCalendario.getComponent(i));
        }
    }
    
    public Date getDate()
    {
        return jcCalendario.getDate();
    }
    
    private void initComponents() 
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jcCalendario = new com.toedter.calendar.JCalendar();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() 
        {
            public void mouseClicked(java.awt.event.MouseEvent evt) 
            {
                jPanel2MouseClicked(evt);
            }
        });

        jPanel2.setLayout(new java.awt.BorderLayout());

        jcCalendario.addPropertyChangeListener(new java.beans.PropertyChangeListener() 
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt) 
            {
                jcCalendarioPropertyChange(evt);
            }
        });

        jPanel2.add(jcCalendario, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel2);
        jButton1.setText("Ok");
        jButton1.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jPanel1.add(jPanel3);
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
        pack();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)     
    {
        this.dispose();
    }
    
    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt)
    {
        
    }
    
    private void jcCalendarioPropertyChange(java.beans.PropertyChangeEvent evt)
    {
        
    }
}
