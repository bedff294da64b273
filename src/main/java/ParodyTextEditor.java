/*
 * Loads a text file into a styled text pane, beeps whenever exactly one newline is typed or
 * inserted, and writes the pane's text back to the same file when the window is asked to close.
 * The constructor stores the path, installs the pane as content, registers the save-on-close
 * listener and then reads the file. The pane and its document are each built once on first access
 * and shared by loading, saving and the filter. The main method picks the path and shows the frame
 * maximized and not resizable.
 */
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.StyledDocument;

/**
 * Trida vysmivajici se textovemu editoru.
 */
public class ParodyTextEditor extends JFrame {

    /**
     * Compared with equals, so a beep fires only when the inserted text is exactly this one
     * character; pasted text that merely contains newlines stays silent.
     */
    private static final String N_L = "\n";
    
    private static final long serialVersionUID = -8546298818112441622L;

    /**
     * Jmeno editovaneho souboru.
     */
    private String fileName;
    
    private JTextPane tp;
    
    private class BeepDocFilter extends DocumentFilter {

    	public BeepDocFilter(){
    		super();
    	}
    	
		/* (non-Javadoc)
		 * @see javax.swing.text.DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void replace(FilterBypass fb, int offset, int length,
				String text, AttributeSet attrs) throws BadLocationException {
			// Typing into a text pane goes through replace, with length zero when nothing is
			// selected, so this is the check that makes the Enter key beep.
			if(N_L.equals(text)){
				Toolkit.getDefaultToolkit().beep();
			}
			
			// Passing the edit on to the superclass is what actually changes the document; without
			// it the text would be dropped.
			super.replace(fb, offset, length, text, attrs);
		}

		/* (non-Javadoc)
		 * @see javax.swing.text.DocumentFilter#insertString(javax.swing.text.DocumentFilter.FilterBypass, int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void insertString(FilterBypass fb, int offset, String string,
				AttributeSet attr) throws BadLocationException {
			if(N_L.equals(string)){
				Toolkit.getDefaultToolkit().beep();
			}

			super.insertString(fb, offset, string, attr);
		}
    }
    
	/**
	 * Trida zachazejici s oknem; pri zavirani uklada soubor.
	 */
	private class WindowAdapterSave extends WindowAdapter {

		/**
		 * konstruktor obsluhy okna.
		 */
		public WindowAdapterSave(){
			super();
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			// Window listeners are notified before the frame applies its close operation, so the
			// file is written before the EXIT_ON_CLOSE set in main ends the program.
			saveFile();
		}
	}
   
    /**
     * Konstruktor.
     * 
     * @param fileName - jmeno souboru k editaci.
     * @throws HeadlessException
     */
    public ParodyTextEditor(String fileName) throws HeadlessException {
        super();
        this.fileName = fileName;
        // getTp builds the pane and its filtered document on first call, so it has to run before
        // openFile puts text into the pane.
        setContentPane(getTp());
		addWindowListener(new WindowAdapterSave());
        // A missing or unreadable file is only reported on standard error; the pane stays empty
        // and the window still opens.
        openFile();
    }

	/**
     * Metoda provadejici vlastni otevreni souboru.
     */
    public void openFile() {
        try {
        	BufferedReader fr = new BufferedReader(new FileReader(fileName));
            String s = null;
            StringBuilder sb = new StringBuilder();
            // The separator is appended after every line, the last included, so a file with lines
            // a and b loads as a, separator, b, separator.
            String nr = System.getProperty("line.separator");
            
            while ((s = fr.readLine()) != null) {
                sb.append(s);
                sb.append(nr);
            }
            fr.close();
            
            getTp().setText(sb.toString());
        } catch (Exception e) {
            System.err.println("Nepovedlo se nacist soubor.");
            e.printStackTrace(System.err);
        }
    }
    
    /**
     * Metoda provadejici vlastni ulozeni souboru.
     */
    public void saveFile() {
    	// readLine splits on any of the separators, so each line is rewritten followed by the
    	// platform line separator.
    	BufferedReader br = new BufferedReader(new StringReader(getTp()
                .getText()));
        
        try {
            // FileWriter empties the existing file as it is opened, before any line is written.
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
            String s = null;
            while ((s = br.readLine()) != null) {
                bw.write(s);
                bw.newLine();
            }
            bw.flush();
            bw.close();
        } catch (Exception e) {
            System.err.println("Do souboru se nepovedlo zapsat.");
            e.printStackTrace(System.err);
        }
    }

    /**
     * Metoda main, vstupni bod do programu.
     * 
     * @param args string[] - jmeno souboru.
     */
    public static void main(String[] args) {
    	String fn;
    	// With no argument the file is test.txt in the user's home directory.
    	if(args.length ==0){
    		fn = System.getProperty("user.home")
    			+System.getProperty("file.separator")
    			+"test.txt";
    	}else{
    		fn = args[0];
    	}
    	ParodyTextEditor te = new ParodyTextEditor(fn);
    	te.setDefaultCloseOperation(EXIT_ON_CLOSE);
    	// pack first sizes the frame to the pane's preferred size; the frame is then maximized and
    	// locked against resizing.
    	te.pack();
    	if(te.getExtendedState() != ParodyTextEditor.MAXIMIZED_BOTH){
    		te.setExtendedState(ParodyTextEditor.MAXIMIZED_BOTH);
    	}
    	te.setResizable(false);
    	te.setVisible(true);
    }
    
    /**
     * @return the tp
     */
    protected JTextPane getTp() {
    	// The pane and its filter are created only on the first call; later calls return the same
    	// instance.
    	if(tp == null){
    		tp = new JTextPane(getStyledDocument());
    		AbstractDocument ad = ((AbstractDocument)tp.getDocument());
    		ad.setDocumentFilter(new BeepDocFilter());
    	}
    	return tp;
    }

	private StyledDocument styledDocument;
	
	/**
	 * Also created lazily; getTp passes it to the pane's constructor, so the pane always edits
	 * this one document.
	 */
	protected StyledDocument getStyledDocument() {
		if(styledDocument == null){
    		styledDocument = new DefaultStyledDocument();
    	}
		return styledDocument;
	}
}
