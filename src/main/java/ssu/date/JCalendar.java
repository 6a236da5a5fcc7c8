/*
 * Shows a modal date-picker dialog with a month box, a year label with up and down buttons, and a
 * day grid that is rebuilt by arrangeDays whenever the month, the year or the chosen day changes.
 * Callers get the single shared dialog through getInstance, which builds it on first use and
 * otherwise resets it to the given date and position. A day click or Enter sets isOk and hides the
 * dialog, while Escape or closing the window clears the date so getDate returns null. The chosen
 * day lives in currentDay, while the year and month are read back from the label text and the box
 * selection.
 */
package ssu.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;


public class JCalendar extends JDialog
{
	/**
	 * The one dialog handed out by getInstance; every later call reuses it.
	 */
	private static JCalendar calendario;
	/**
	 * Set by each constructor; when true, close only hides the dialog so it can be shown again.
	 * getInstance always passes true.
	 */
	private boolean memoria;
	/**
	 * True only after a day was accepted by a click or Enter; reset to false each time the dialog
	 * is set up.
	 */
	public boolean isOk;

   private JComboBox      month;

   private JLabel         year;

   private JButton[]      yearButton;

   private JPanel         days;

   private JPanel         monthNyear;

   private Font f = new Font("TimesRoman", Font.PLAIN, 12);
   private FontMetrics fm;

   private int            currentDay;

   private String[]       months      = {
                                           "January", "February", "March",
                                           "April", "May", "June", "July",
                                           "August", "September", "October",
                                           "November", "December"
                                      };

   private int[]          monthLength = {
                                           31, 28, 31, 30, 31, 30, 31, 31,
                                           30, 31, 30, 31
                                      };

   private String[]       weekdays    = {
                                           "S", "M", "T", "W", "T", "F",
                                           "S"
                                      };

   /**
    * One label per day of the shown month, so index i holds day i + 1.
    */
   private CelulaDia[] cells;

   /**
    * Null marks a cancelled pick, which makes getDate return null.
    */
   private Date           data;

   /**
    * Stays false until the first setup finishes, so the month box listener does not rebuild the
    * grid while the first setDate is still filling the fields.
    */
   private boolean        jaIniciou;

   int cont = 0;
   /**
    * Written by stop on the event thread and read by the year-repeat thread, hence volatile.
    */
   private volatile boolean parar;
   private Thread thr_year;

	/**
	 * The window argument only picks the owner on the first call, matching Frame or Dialog and
	 * falling back to no owner. Later calls ignore it and only reset the date and the location.
	 */
	public static JCalendar getInstance(Window frame, Date data, int x, int y) {
		if (calendario == null) {
			calendario = frame==null ? new JCalendar(data, x, y, true):
				(frame instanceof Frame ? new JCalendar((Frame)frame, data, x, y, true):
					(frame instanceof Dialog ? new JCalendar((Dialog)frame, data, x, y, true):new JCalendar(data, x, y, true)));
		} else {
			calendario.initJCalendario(data, x, y);
		}
		
		return calendario;
	}

   private JCalendar(Date data, int x, int y, boolean memoria)
   {
       this.memoria = memoria;
       initComponents();
       initJCalendario(data, x, y);
   }
   
   private JCalendar(Frame frame, Date data, int x, int y, boolean memoria)
   	{
		super(frame);
		this.memoria = memoria;
		
		initComponents();
        initJCalendario(data, x, y);
   	}
   
   private JCalendar(Dialog frame, Date data, int x, int y, boolean memoria)
	{
		super(frame);
		this.memoria = memoria;
		
		initComponents();
       initJCalendario(data, x, y);
	}
   
   private void initJCalendario(Date data, int x, int y) {
       // The shared dialog starts each showing unaccepted, so a cancel does not read as an
       // earlier accept.
       this.isOk = false;
       // A null date opens the dialog on today.
       this.setDate(data == null ? new Date() : data);

       arrangeDays();

       this.setLocation(new Point(x, y));
       
       // Focus goes to a year button because that button carries the Clicker key listener, so the
       // arrow keys, Enter and Escape work at once.
       this.yearButton[0].requestFocus();
       
       this.jaIniciou = true;
	}

  private void initComponents()
   {
      this.setTitle("Calendar");
      this.setModal(true);
      this.setResizable(false);
      this.setFont(f);
      this.setBackground(new Color(224,231,239));

      monthNyear = new JPanel();
      year       = new JLabel();
      JPanel botoes = new JPanel();
      // A null layout lets the two year buttons be stacked by setBounds as a 20 by 20 pair, up
      // above down.
      botoes.setLayout(null);
      botoes.setPreferredSize(new Dimension(21,21));

      yearButton = new JButton[2];
      yearButton[0] = new JButton();
      yearButton[1] = new JButton();
      yearButton[0].setPreferredSize(new Dimension(20,10));
      yearButton[1].setPreferredSize(new Dimension(20,10));
      yearButton[0].setBounds(0,0,20,10);
      yearButton[1].setBounds(0,10,20,10);
      yearButton[0].setIcon(new ImageIcon(getClass().getResource("/ssu/img/Up.gif")));
      yearButton[1].setIcon(new ImageIcon(getClass().getResource("/ssu/img/Down.gif")));
      yearButton[0].addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent evt)
      	{
	        // The label text is the only store of the year, so each step parses it and writes it
	        // back before the grid is rebuilt.
	        year.setText(String.valueOf(Integer.valueOf(year.getText()).intValue()+1));
	        arrangeDays();
	     }
      });

      yearButton[1].addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent evt)
      	{
	        year.setText(String.valueOf(Integer.valueOf(year.getText()).intValue()-1));
	        arrangeDays();
	     }
      });

      // Holding space on a year button keeps changing the year
      yearButton[0].addKeyListener(
        	   new KeyAdapter()
        	   {
        	   	public void keyPressed(KeyEvent evt)
        	   	{
        	   		if (evt.getKeyCode()==KeyEvent.VK_SPACE) start(true);
        	   	}

					public void keyReleased(KeyEvent evt)
					{
        	   		if (evt.getKeyCode()==KeyEvent.VK_SPACE) stop();
					}
        	   }
          );

      yearButton[1].addKeyListener(
	        new KeyAdapter()
	        {
        		public void keyPressed(KeyEvent evt)
        		{
	        	   if (evt.getKeyCode()==KeyEvent.VK_SPACE) start(false);
        		}

        		public void keyReleased(KeyEvent evt)
        		{
	        	   if (evt.getKeyCode()==KeyEvent.VK_SPACE) stop();
        		}
        	   }
      	);

      yearButton[0].addMouseListener(
        	   new MouseAdapter()
        	   {
        		  public void mousePressed(MouseEvent evt)
        		  {
        	   		start(true);
        		  }

					public void mouseReleased(MouseEvent evt)
					{
        	   		stop();
					}
        	   }
          );

      yearButton[1].addMouseListener(
	        new MouseAdapter()
	        {
        		public void mousePressed(MouseEvent evt)
        		{
	        	   start(false);
        		}

        		public void mouseReleased(MouseEvent evt)
        		{
	        	   stop();
        		}
        	   }
      	);


      	botoes.add(yearButton[0]);
      	botoes.add(yearButton[1]);

      month      = new JComboBox();
      month.setFocusable(false);
      month.setMaximumRowCount(12);
      for(int i=0;i<12;i++) month.addItem(months[i]);

      monthNyear.add(year);
      monthNyear.add(botoes);
      monthNyear.add(month);

      this.getContentPane().add(monthNyear, BorderLayout.NORTH);

      days = new JPanel();
      this.getContentPane().add(days, BorderLayout.SOUTH);
      // Zero rows with seven columns lets the grid grow by whole weeks: one header row, then the
      // blanks and the days.
      days.setLayout(new GridLayout(0,7));

      Clicker clicker = new Clicker();

      // The same Clicker goes on the dialog, the month box and both year buttons, so the keys work
      // wherever focus sits.
      this.addKeyListener(clicker);
      month.addKeyListener(clicker);
      yearButton[0].addKeyListener(clicker);
      yearButton[1].addKeyListener(clicker);
      this.addWindowListener(new WindowAdapter()
	      										{
      												@Override
      												public void windowClosing(WindowEvent evt)
      												{
      													// Closing the window by its frame counts as a cancel
      													// and leaves the date null.
      													setDate(null);
														}
	      										});
      month.addItemListener(new ItemListener()
      											 {
      												  @Override
      												  public void itemStateChanged(ItemEvent evt)
      												  {
      												  	if(jaIniciou) arrangeDays();
      												  }
      										   });
   }

    public void setDate(Date newDate)
    {
		  // A null date only clears the stored value and leaves the year, month and day fields as
		  // they were.
		  if (newDate==null) {this.data=null; return;}

        this.data = newDate;

        Calendar timeKeeper = Calendar.getInstance();
        timeKeeper.setTime(this.data);
        setYear(timeKeeper.get(Calendar.YEAR));
        // Calendar months run from 0, which matches the index of the month box.
        setMonth(timeKeeper.get(Calendar.MONTH));

        setDay(timeKeeper.get(Calendar.DAY_OF_MONTH));
    }

    public Date getDate()
    {
		  if (data==null) return null;
        // set(y, m, d) leaves the other fields as they were from getInstance, so the returned date
        // carries the current time of day.
        Calendar timeKeeper = Calendar.getInstance();
        timeKeeper.set(getYear(), getMonth(), getDay());

        return timeKeeper.getTime();
    }

    public void setYear(int newYear)
    {
        this.year.setText(Integer.toString(newYear));
    }

    public int getYear()
    {
        return Integer.parseInt(this.year.getText());
    }

    public void setMonth(int newMonth)
    {
        this.month.setSelectedIndex(newMonth);
    }

    public int getMonth()
    {
        return this.month.getSelectedIndex();
    }

    public void setDay(int newDay)
    {
        this.currentDay = newDay;
    }

    public int getDay()
    {
        return this.currentDay;
    }

    public Calendar getCalendar()
    {
        Calendar timeKeeper = Calendar.getInstance();
        timeKeeper.set(getYear(), getMonth(), getDay());
        return timeKeeper;
    }

    /**
     * Called with the clicked day or with currentDay on Enter. It marks the pick accepted before
     * hiding the dialog, and with a modal dialog the caller resumes only after that.
     */
    public void setDateAndExit(int newDay)
    {
       setDay(newDay);
       this.isOk = true;
       close();
    }

    public void close()
    {
       	this.setVisible(false);

		// Hiding ends the modal wait. Disposing happens only when the dialog is not meant to be
		// reused.
		if (memoria==false) this.dispose();
    }



    private synchronized void arrangeDays()
    {
        int cMonth = this.getMonth();
        int cYear  = this.getYear();

        Calendar timeKeeper = Calendar.getInstance();

        // Pins the calendar to day 1 of the shown month. The setTime of its own time forces the
        // fields to be recomputed before DAY_OF_WEEK is read.
        timeKeeper.set(cYear, cMonth, 1);
        timeKeeper.setTime(timeKeeper.getTime());

        int weekday = timeKeeper.get(Calendar.DAY_OF_WEEK);

        // February (index 1) gets 29 days in a leap year, and any other month takes its length
        // from monthLength.
        int max = (cMonth == 1 && ((timeKeeper instanceof GregorianCalendar)
              && ((GregorianCalendar) timeKeeper).isLeapYear(cYear))) == true ?
        				29 : this.monthLength[cMonth];

        // The clamp keeps the chosen day inside the month: day 31 moved into April becomes 30, and
        // a left arrow from day 1 gives 0, which becomes 1. So arrow keys never leave the month.
        if (this.currentDay > max) this.currentDay = max;
        if (this.currentDay < 1) this.currentDay = 1;

        this.days.removeAll();

        int i;

        for(i = 0;i<7;i++) this.days.add(new CelulaDiaSemana(this.weekdays[i], this));

        // Blank cells before the first day of the month
        for(i = 1;i<weekday;i++) this.days.add(new CelulaDiaSemana("", this));

        this.cells   = new CelulaDia[max];

        for(i = 0;i<max;i++)
        {
           this.cells[i] = new CelulaDia(i + 1, this);

           timeKeeper.set(cYear, cMonth, i+1);
           timeKeeper.setTime(timeKeeper.getTime());

           // Sundays are drawn in red and Saturdays in green, and the other days keep the label's
           // default colour.
           if (timeKeeper.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
           {
           	cells[i].setForeground(new Color(255,0,0));
           }
           else if (timeKeeper.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)
           {
           	cells[i].setForeground(new Color(0,155,0));
           }
           this.days.add(this.cells[i]);
        }

        // Highlights the chosen day, which the clamp above keeps inside cells. pack then resizes
        // the dialog, because months can need five or six week rows.
        cells[currentDay-1].activate();
		  pack();

		  Thread thr = new Thread(new Runnable()
		  									 {
		  										 public void run()
		  										 {
		  											 repaint();
		  										 }
		  									 });

		  thr.start();
    }


	/**
	 * Pressing a year button changes the year once at once through its action listener. Holding it
	 * past 300 ms then repeats the change every 50 ms until stop is called. The key repeats of a
	 * held space start no second thread while the first still counts.
	 */
	private synchronized void start(final boolean inc)
	{
		// A second press, or a key repeat, is ignored while the repeat thread still runs.
		if (thr_year != null && thr_year.isAlive()) return;
		this.parar = false;

		thr_year = new Thread(new Runnable()

   											{
													public void run()
													{
	   											try
	   											{
	   												Thread.sleep(300);
	   											}
	   											catch(InterruptedException e)
	   											{
	   											}

													while (!parar)
													{
	   	  											if (inc) year.setText(String.valueOf(Integer.valueOf(year.getText()).intValue()+1));
	   	  											else year.setText(String.valueOf(Integer.valueOf(year.getText()).intValue()-1));

	   	  											try
	   	  											{
	   	  												Thread.sleep(50);
	   	  											}
	   	  											catch(InterruptedException e)
	   	  											{
	   	  											}
													}
												}});

		thr_year.start();
	}

	/**
	 * The interrupt cuts short the current sleep, and the join waits for the thread's last change,
	 * so the grid is rebuilt only once, for the year reached when the button is let go.
	 */
	private void stop()
	{
		this.parar = true;
		thr_year.interrupt();
		try
		{
			thr_year.join();
		}
		catch(InterruptedException e)
		{
		}
		this.arrangeDays();
	}

   class CelulaDia extends JLabel implements java.io.Serializable
   {
		private JCalendar parent;
      private int day;
      /**
       * The background and foreground in effect before activate, kept so deactivate can restore
       * them.
       */
      private Color[] passive = new Color[2];

      
      public CelulaDia(int newDay, JCalendar frame)
      {
         super();
   
         this.parent = frame;
         this.day = newDay;         

         this.setFont(parent.getFont());

         this.setOpaque(true);

         this.setText(String.valueOf(newDay));
         this.setHorizontalAlignment(CENTER);

         this.addMouseListener(new Mouser());
      }

      public void activate()
      {
			// The current colours are saved first, so deactivate puts back the weekend colour
			// rather than the default.
			this.passive[0] = this.getBackground();
			this.passive[1] = this.getForeground();

        
        this.setBackground(new Color(130,130,255));
        this.setForeground(new Color(255,255,255));
        
      }

      public void deactivate()
      {
         this.setBackground(this.passive[0]);
         this.setForeground(this.passive[1]);
      }

      class Mouser extends MouseAdapter
      {
         public Mouser()
         {
            super();
         }

         /**
          * A single click accepts that day and closes the dialog.
          */
         public void mouseClicked(MouseEvent e)
         {
            CelulaDia.this.activate();
            CelulaDia.this.parent.setDateAndExit(CelulaDia.this.day);
         }
      }
   }

   class CelulaDiaSemana extends JLabel implements java.io.Serializable
   {

      public CelulaDiaSemana(String newDay, JCalendar parent)
      {
         super();

         this.setFont(parent.getFont());
         this.setForeground(new Color(0,0,255));
         this.setText(newDay);
         this.setHorizontalAlignment(CENTER);
      }
   }

   class Clicker extends KeyAdapter
   {
		public void keyPressed(KeyEvent evt)
      {
         // Enter accepts the highlighted day. Escape clears the date, so getDate returns null, and
         // hides the dialog.
         if (evt.getKeyCode()==KeyEvent.VK_ENTER) setDateAndExit(getDay());
   		else if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
         {
   			setDate(null);
   			close();
   		}
         else if(evt.getSource() instanceof JComboBox) return;
         else if(evt.getKeyCode()==KeyEvent.VK_UP)
         {
            // Up and down move a week and left and right move a day. Each move goes through
            // arrangeDays, which clamps it to the month and moves the highlight.
            setDay(currentDay-7);
            arrangeDays();
         }
         else if(evt.getKeyCode()==KeyEvent.VK_DOWN)
         {
            setDay(currentDay+7);
            arrangeDays();
         }
         else if(evt.getKeyCode()==KeyEvent.VK_LEFT)
         {
            setDay(currentDay-1);
            arrangeDays();
         }
         else if(evt.getKeyCode()==KeyEvent.VK_RIGHT)
         {
            setDay(currentDay+1);
            arrangeDays();
         }
      }
   }
}
