/*
 * Builds a window that runs memory tests and shows their output. Each of the two top buttons
 * creates a test with this frame as both its parent window and its reporter, then hands it to
 * runTest, which calls perform() on a SwingWorker thread. Tests write through setMessage, which
 * appends lines to the text area. The Close button and the window's close box both end the JVM.
 */
package com.bridevik.mpc.testing;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/**
 *
 * <p>Description: </p>
 * This is one big memory thing with two test cases.
 * 1. handle iamge cach elading from given directory. see ImageCacheTest
 * 2. Test imaging loader. see ImagingTest
 */
public class TestFrame extends JFrame implements ProgressReporter{
    JTextArea report;

    public TestFrame() {
        super("tets Frame");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
        setLayout(new BorderLayout(4,4));

        // add content
        add(createTestsPanel(), BorderLayout.NORTH);
        add(createReportingPanel(), BorderLayout.CENTER);

        JPanel bootomPanel = new JPanel();
        bootomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4,4));
        JButton close = JFactory.newJButton("Close", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        bootomPanel.add(close);
        add(bootomPanel, BorderLayout.SOUTH);
        
        pack();
        setVisible(true);
    }

    private JPanel createTestsPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4,4));

        final TestFrame reporter = this;

        JButton memory = JFactory.newJButton("Cache Memory", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The test is built here on the event thread, so the folder chooser in its
                // constructor finishes before any background work starts.
                ImageCacheTest test = new ImageCacheTest(reporter, reporter);
                runTest(test);
            }
        });
        buttonPanel.add(memory);

        JButton imaging = JFactory.newJButton("Imaging Memory", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ImagingTest test = new ImagingTest(reporter, reporter);
                runTest(test);
            }
        });
        buttonPanel.add(imaging);

        return buttonPanel;
    }
    
    private JPanel createReportingPanel() {
        JPanel reportPanel = new JPanel();
        reportPanel.setLayout(new BorderLayout(8,8));
        // The 5000 rows make the area's preferred height very large; the scroll pane and the
        // panel's 550x450 preferred size keep the window from growing to match.
        report = new JTextArea(5000, 50);

        JScrollPane scrollPane = new JScrollPane( report );
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        
        reportPanel.setPreferredSize(new Dimension(550, 450));
        reportPanel.add(scrollPane, BorderLayout.CENTER);

        return reportPanel;
    }
    
    
    /**
     * Runs perform() off the event thread so a long test does not freeze the window. done() is
     * empty and get() is never called, so the result is unused and any exception stays inside the
     * worker.
     */
    private void runTest(final Basetest base) {
        SwingWorker testWorker = new SwingWorker() {
            @Override
            public Object doInBackground() {
                base.perform();
                return Boolean.TRUE;
            }

            @Override
            protected void done() {
                // runs in EDT thread when doInBackground ends
            }
        };
        testWorker.execute();

    }

 /**
  * A null message replaces the whole text with one space; anything else is added as a new line.
  * The repaint, within 1000 ms, is queued on the event thread.
  */
 public void setMessage(String report2) {
    if (report2==null) {
      report.setText(" ");
    } else {
      report.append(report2+"\n");
    }
    SwingUtilities.invokeLater(new Runnable() {
       public void run() {
         repaint(1000);
       }
    });
  }
  
  /**
   * These ProgressReporter callbacks do nothing here.
   */
  public void setMessageDuration(long duration) {

  }

  public void finish() {

  }
  public void finish(boolean complete) {

  }


}
