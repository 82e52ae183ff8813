/*
 * Builds and drives a modal, step-by-step dialog: init assembles a picture strip on the left, a
 * central area that hosts one WizardPanel's component at a time, and a bottom card panel that
 * switches between navigation buttons and a progress report. Callers pass the first panel to
 * start(WizardPanel). Next, Skip and Back then swap the hosted component, and opsStack keeps the
 * panels already left so Back can return to them. Each move ends in updateButtons, which refreshes
 * the progress header, the Back state and the Next/Finish face. Finishing records the panel's
 * closing status and hides the dialog; canceling hides it and, for a standalone wizard, ends the
 * application.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class BaseWizard
{
    protected static Logger _logger = Logger.getLogger(BaseWizard.class);
    /**
     * Status values read through getStatus; status starts at kCanceled and cancelButtonAction
     * never changes it, so a canceled wizard reports kCanceled unless close set something else
     * first.
     */
    public static final int kCanceled = 0;
    public static final int kCompleteedSuccsesfuly = 1;
    /**
     * Card names inside bottomPanel; the button card is added first, so CardLayout shows it until
     * code switches to PROGRESS through getBottomPanel().
     */
    public static final String BUTTONS = "buttons";
    public static final String PROGRESS = "progress";

    /**
     * Initialized while the base part of the object is being constructed, so an overriding getSize
     * runs before the subclass's own fields are set and must not depend on them; with the default
     * it is 540 x 400.
     */
    protected Dimension wSize = getSize();
    protected final MyJDialog dialog;
    protected JComponent root;
    
    // holder for the current wizard screen
    protected JComponent currentScreenInfoHolder;
    /**
     * Component of the current panel now inside the holder; each swap removes it before adding the
     * next one.
     */
    protected JComponent currentScreenInfo = null;
    
    /**
     * Holds two cards, the navigation buttons and the progress report, shown one at a time at the
     * bottom of the content area.
     */
    protected JPanel bottomPanel = new JPanel(new CardLayout());
    protected ProgressReportPanel progressPanel = null;
    
    protected JXPanel imagePanel;
    protected WizardProgress progress = null;
    protected WizardSubProgress subProgress = null;
    protected JXPanel bottomMidPanel = null;

    protected WizardStep[] _steps = null;
    protected int status = kCanceled;
    /**
     * Panels left by Next or Skip, most recent on top; Back pops from it, and updateButtons
     * enables Back only when it is non-empty.
     */
    protected Stack opsStack = new Stack();
    /**
     * Read once when the class loads and shared by every instance, including the painters created
     * in init.
     */
    protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
    protected JButton backButton;
    protected JButton nextButton;
    protected JButton cancelButton;
    protected JButton skipButton;
    protected boolean showSkipButton = false;
    /**
     * Panel whose component is currently hosted; null until start, and methods such as getIndex
     * dereference it.
     */
    protected WizardPanel curentWizardPanel = null;
    /**
     * When true, Cancel and closing the window end the whole application through exit.
     */
    protected boolean standalone = false;
    /**
     * Chooses the holder's layout in init and the constraint used each time a panel component is
     * added.
     */
    protected boolean alignCenter = false;
    /**
     * Filled by init from getBGText; when empty, the center painter draws no background text.
     */
    protected String _bgText = "";
    protected String _bgFontName = "ALS Script";
    
    //wizard keys and indices
    protected HashMap<String, WizardStep> screenSteps = null;
    protected HashMap<String, Integer> screenNumbers = null;

    protected HashMap<Integer, String> _groupNames = null;

    /**
     * Creates the dialog from the parent through MyJDialog.factoryMethod and runs init, with
     * standalone and centered alignment both off.
     */
    public BaseWizard(Component parent, String title)
    {
        this(MyJDialog.factoryMethod(parent), title, false, false);
    }

    public BaseWizard(Component parent, String title, boolean standalone)
    {
        this(MyJDialog.factoryMethod(parent), title, standalone, false);
    }

    public BaseWizard(Component parent, String title, boolean standalone, boolean alignCenter)
    {
        this(MyJDialog.factoryMethod(parent), title, standalone, alignCenter);
    }

    protected String getBGText()
    {
        return "";

    }

    protected Dimension getSize()
    {
        return new Dimension(540, 400);
    }

    /**
     * Extra room of the wizard over the minimum supported resolution; with the default 540 x 400
     * and, say, a 500 x 300 minimum it returns 40 x 100, and a larger minimum gives negative
     * values.
     */
    protected Dimension getPadSize()
    {
        int width = wSize.width - BridevikUtils.getUISettings().getMinimumResolutionSupported().width;
        int height = wSize.height - BridevikUtils.getUISettings().getMinimumResolutionSupported().height;
        return new Dimension(width, height);
    }

    protected void start()
    {
    }

    /**
     * Builds a borderless, transparent image button: the three files supply the normal, disabled
     * and rollover icons, text is vertically centered and placed at textPos beside the icon, and a
     * null listener is simply not attached.
     */
    protected JButton getButton(String text, File icon, File disIcon, File moIcon, Color color, int textPos, boolean bEnabled, ActionListener listner)
    {
        ImageIcon theIcon = new ImageIcon(icon.getPath());
        ImageIcon theDisIcon = new ImageIcon(disIcon.getPath());
        ImageIcon theMoIcon = new ImageIcon(moIcon.getPath());

        JButton button = new JButton(text, theIcon);
        button.setDisabledIcon(theDisIcon);
        button.setRolloverIcon(theMoIcon);
        button.setRolloverEnabled(true);

        button.setVerticalTextPosition(SwingConstants.CENTER);
        button.setHorizontalTextPosition(textPos);

        if (listner != null)
        {
            button.addActionListener(listner);
        }
        button.setForeground(color);

        button.setAlignmentX(Component.RIGHT_ALIGNMENT);
        button.setOpaque(false);

        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);


        button.setEnabled(bEnabled);
        button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG, new Integer(0));
        button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_USE_SUBSTANCE_FG, new Integer(0));

        return button;
    }

    /**
     * Only stores the dialog; a subclass using this constructor has to call init itself before
     * start, since nothing else builds the layout or buttons.
     */
    protected BaseWizard(MyJDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Runs init right after storing the dialog, so overrides of getBGText and getSize execute
     * during construction.
     */
    protected BaseWizard(MyJDialog dialog, String title, boolean standalone, boolean alignCenter)
    {
        this(dialog);

        init(title, standalone, alignCenter);
    }

    protected void init(String title, boolean standalone, boolean alignCenter)
    {
        this.standalone = standalone;
        this.alignCenter = alignCenter;
        // Fixed size and modal: the layout below is sized once from wSize and the dialog cannot be
        // resized.
        dialog.setResizable(false);
        _bgText = getBGText();
        dialog.setModal(true);
        dialog.setTitle(title);

        Porting.getPortingUI().setWindowOpaque(dialog, false);

        root = JFactory.newJPanel();
        root.setLayout(new BorderLayout());

        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(BorderLayout.CENTER, root);

        // Fixed 121 x 509 strip on the west edge; its painter redraws the stage picture for the
        // current panel index.
        imagePanel = new JXPanel();
        imagePanel.setPreferredSize((new Dimension(121, 509)));

        imagePanel.setBackgroundPainter(new Painter()
        {

            public void paint(Graphics2D g, Object object, int w, int h)
            {

                String wizardSubfolderPath = File.separator + "wizard";

                int numOfStagePics = 12;

                Rectangle drawrect = new Rectangle(0, 0, w, h);

                String fileName = "wizardImage";
                // Handle the stage pictures
                int picNum = (getIndex() - 1) % numOfStagePics + 1;
                String stageFileName = "wizard" + ((picNum < 10 ? "0" : "") + "" + picNum);

                try
                {
                    File basePhotoFile = PrivateLabelManager.getGraphicFile(wizardSubfolderPath, fileName);
                    
                    File stagePhotoFile = PrivateLabelManager.getGraphicFile(wizardSubfolderPath, stageFileName);

                    // Both files must exist; otherwise the IOException is caught and logged, and
                    // nothing is painted at all because the black fill comes after this check.
                    if (!basePhotoFile.exists() || !stagePhotoFile.exists())
                    {
                        throw new IOException("UI: wizard (pic #"+picNum+") image not found");
                    }

                    ImageIcon photoImage = new ImageIcon(basePhotoFile.getAbsolutePath());
                    ImageIcon stageImage = new ImageIcon(stagePhotoFile.getAbsolutePath());

                    g.setColor(Color.black);

                    // The black fill stops 2 pixels short of the bottom edge.
                    Rectangle background = new Rectangle(0, 0, w, h - 2);
                    g.fill(background);

                    //draw the stage image anchored to the bottom-right corner
                    g.drawImage(stageImage.getImage(), drawrect.x - stageImage.getIconWidth() + drawrect.width, drawrect.y - stageImage.getIconHeight() + drawrect.height, stageImage.getIconWidth(), stageImage.getIconHeight(), (JXPanel) object);


                    //now draw the base image over the stage image
                    g.drawImage(photoImage.getImage(), drawrect.x - photoImage.getIconWidth() + drawrect.width, drawrect.y - photoImage.getIconHeight() + drawrect.height, photoImage.getIconWidth(), photoImage.getIconHeight(), (JXPanel) object);


                } catch (Exception ex)
                {
                	// Failures inside the try are logged by message only and swallowed, leaving
                	// the strip unpainted for this pass.
                	_logger.error(ex.getMessage());
                }
            }
        });

        contentPane.add(BorderLayout.WEST, imagePanel);

        JPanel bgP = JFactory.newJPanel();
        bgP.setOpaque(false);
        bgP.setBackground(us.getLightestBgColor());
        bgP.setSize(wSize);
        bgP.setLayout(new BorderLayout());

        currentScreenInfoHolder = JFactory.newJPanel();

        // Centered mode lets BorderLayout stretch the hosted component over the holder; otherwise
        // a left-aligned FlowLayout keeps it at its preferred size.
        if (alignCenter)
        {
            currentScreenInfoHolder.setLayout(new BorderLayout());
        }
        else
        {
            currentScreenInfoHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        }

        currentScreenInfoHolder.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Preferred and minimum size pin the content area to wSize, which pack uses later when
        // sizing the dialog.
        currentScreenInfoHolder.setPreferredSize( wSize );
        currentScreenInfoHolder.setMinimumSize( wSize );
        currentScreenInfoHolder.setOpaque( false );
        bgP.add(currentScreenInfoHolder);

        JXPanel center = new JXPanel();

        center.setBackgroundPainter(new Painter()
        {
        	
            public void paint(Graphics2D g, Object object, int w, int h)
            {
                Rectangle drawrect = new Rectangle(0, 0, w, h);
                // Draw a gradient over the background
                Point2D start = new Point2D.Float(w * 0.0f, h * 0.0f);
                Point2D end = new Point2D.Float(w * 0.0f, h * 1.0f);
                float[] fractions =
                {
                    0.0f, 1.0f
                };

                // Start and end share x = 0, so the gradient runs vertically, from the light color
                // at the top to the lightest background color at the bottom.
                Color[] gradientColors = new Color[]
                {
                    us.getLightColor(), us.getLightestBgColor()
                };

                Paint paint = Porting.getPortingVM().getGradientPaint(start, end, fractions, gradientColors);

                g.setPaint(paint);
                g.fill(drawrect);

                Font labelFont = UIManager.getDefaults().getFont("Label.font");
                
                // English users get _bgFontName; other languages use the name of the look and
                // feel's Label.font, or SanSerif when that is unset.
                Font bgFont = new FontUIResource(ApplicationEnvironment.getUserPreferences().getUserLang().equalsIgnoreCase("en") ? _bgFontName : ( labelFont != null ? labelFont.getName()  : "SanSerif" ) ,
                                Font.PLAIN,
                                72);

                
                
                if ( _bgText != null && _bgText.length() > 0 && _bgFontName == bgFont.getName()) //only when the background font is in use
                {
                    	AffineTransform trans = new AffineTransform();
                    	// Rotates by 3π/2 radians, a three-quarter turn, so the background text is
                    	// laid out running vertically.
                    	trans.rotate(4.71238898038469);
                		
                		Font rotatedFont = new FontUIResource(_bgFontName, Font.PLAIN, 72).deriveFont(trans);
                		
                		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                        g.setFont(rotatedFont);
                        
                        TextLayout layout = new TextLayout(_bgText, rotatedFont, g.getFontRenderContext());
                        
                        g.setColor( us.getColorWithTransparency( us.getDarkColor(), TransparencyLevel.MOST_TRANSPARENT ));
                        
                        
                        // The baseline starts at the right edge, x = w, at a height taken from the
                        // bounds of the rotated text layout.
                        g.drawString(_bgText, w, (int)layout.getBounds().getBounds().getHeight());
                        
                        // Separator at the top edge of the bottom panel, using its current height;
                        // it is drawn only together with the background text.
                        g.drawLine( 0, h - bottomPanel.getHeight(), w, h - bottomPanel.getHeight());
                    }
                }
            
        });

        // bgP takes the north of the center panel and the bottom card panel the south; root's
        // north stays free for the progress header that start adds.
        center.setLayout(new BorderLayout());
        center.add(BorderLayout.NORTH, bgP);
        center.add(BorderLayout.SOUTH, bottomPanel);

        root.add(BorderLayout.CENTER, center);

        JXPanel buttonPanel = new JXPanel();
        buttonPanel.setLayout(new BorderLayout());
        // Top rule plus a 5-pixel gap, applied below to the progress card so a line shows above
        // it.
        Border out = BorderFactory.createMatteBorder(1, 0, 0, 0, us.getMidColor());
        Border in = BorderFactory.createEmptyBorder(5, 0, 0, 0);

        // Back, Next, Cancel and Skip are built alike; each first listener defers to an
        // overridable ...ButtonAction method.
        backButton = getButton(Messages.getString("Back"),
                new File(BridevikUtils.getResourceDir(), "wizardBack.png"),
                new File(BridevikUtils.getResourceDir(), "wizardBackDis.png"),
                new File(BridevikUtils.getResourceDir(), "backMO.png"),
                Porting.getPortingUI().getUISettings().getDarkColor(),
                SwingConstants.RIGHT, true, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                backButtonAction();
            }
        });

        // Second listener repaints the picture strip; repaint only queues a paint, so the strip
        // shows the index after the navigation action, whichever listener Swing notifies first.
        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (imagePanel != null)
                {
                    imagePanel.repaint();
                }
            }
        });

        nextButton = getButton(Messages.getString("Next"),
                new File(BridevikUtils.getResourceDir(), "wizardNext.png"),
                new File(BridevikUtils.getResourceDir(), "openDisabled.png"),
                new File(BridevikUtils.getResourceDir(), "openMO.png"),
                Porting.getPortingUI().getUISettings().getDarkColor(),
                SwingConstants.LEFT, true, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                nextButtonAction();
            }
        });

        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (imagePanel != null)
                {
                    imagePanel.repaint();
                }
            }
        });

        // Back on the left and Next on the right form the upper button row; Cancel and Skip form
        // the lower row.
        JPanel tb = new JPanel();
        tb.setOpaque(false);
        tb.setLayout(new BorderLayout());
        tb.add(backButton, BorderLayout.WEST);
        tb.add(nextButton, BorderLayout.EAST);



        cancelButton = getButton(Messages.getString("Cancel"),
                new File(BridevikUtils.getResourceDir(), "wizardCancel.png"),
                new File(BridevikUtils.getResourceDir(), "deleteDisabled.png"),
                new File(BridevikUtils.getResourceDir(), "deleteMO.png"),
                Porting.getPortingUI().getUISettings().getDarkColor(),
                SwingConstants.RIGHT, true, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButtonAction();
                // With Mac-style menus, after the usual cancel handling a throwaway non-modal
                // dialog is shown, hidden and disposed over the first application frame, and a
                // FocusEvent is dispatched to that frame; this needs at least one frame to exist.
                if (Porting.getPorting().isMacStyleMenus())
                {
                    final Frame appFrame = ApplicationWindow.getFrames()[0];
                    final JDialog dialog = new JDialog(appFrame, "", false);
                    dialog.setVisible(true);
                    dialog.setVisible(false);
                    dialog.dispose();
                    appFrame.dispatchEvent(new FocusEvent(appFrame, 101));
                }
            }
        });


        // Skip starts disabled; updateButtons only changes its visibility, so a subclass has to
        // enable it for clicks to take effect.
        skipButton = getButton(Messages.getString("Skip"),
                new File(BridevikUtils.getResourceDir(), "wizardSkip.png"),
                new File(BridevikUtils.getResourceDir(), "skipDisabled.png"),
                new File(BridevikUtils.getResourceDir(), "skipMO.png"),
                Porting.getPortingUI().getUISettings().getDarkColor(),
                SwingConstants.LEFT, false, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                skipButtonAction();
            }
        });

        // Same font name and size as the button's own font, only bold.
        skipButton.setFont(new Font(skipButton.getFont().getName(), Font.BOLD, skipButton.getFont().getSize()));

        buttonPanel.add(BorderLayout.CENTER, tb);

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
        p2.add(cancelButton, BorderLayout.WEST);
        p2.add(skipButton, BorderLayout.EAST);
        p2.setOpaque(false);

        buttonPanel.add(BorderLayout.SOUTH, p2);
        buttonPanel.setOpaque(false);


        // Enter anywhere in the dialog triggers Next, or Finish once updateButtons has relabeled
        // it.
        dialog.getRootPane().setDefaultButton(nextButton);

        // The button card goes in first, making it the card CardLayout shows initially.
        bottomPanel.setOpaque(false);
        bottomPanel.add(buttonPanel, BUTTONS);

        progressPanel = new ProgressReportPanel();
        progressPanel.setBorder(BorderFactory.createCompoundBorder(out, in));
        progressPanel.setOpaque(false);

        bottomPanel.add(progressPanel, PROGRESS);

        dialog.addComponentListener(new ComponentAdapter()
        {

            @Override
            public void componentResized(ComponentEvent e)
            {
                try
                {
                    // Resizes are forwarded to the current panel; any Throwable it raises is
                    // logged rather than escaping the listener.
                    if (curentWizardPanel != null)
                    {
                        curentWizardPanel.wizrdResized();
                    }
                } catch (Throwable t)
                {
                    Debug.debug(t);
                }
            }
        });



        // Closing through the window frame is handled like Cancel, so a standalone wizard also
        // exits the application here.
        dialog.addWindowListener(new WindowAdapter()
        {

            @Override
            public void windowClosing(WindowEvent e)
            {
                cancelButtonAction();
            }
        });

        // pack sizes the dialog from the preferred sizes set above, before any wizard panel is
        // added, and the dialog is then centered over its parent.
        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * Shows the modal dialog; close and cancel end it by hiding it.
     */
    public void show()
    {
        dialog.show();
    }

    public final Component getParent()
    {
        return dialog.getParent();
    }

    public void setCursor(Cursor cursor)
    {
        dialog.setCursor(cursor);
    }

    /**
     * Step count that initProgress hands to WizardProgress; the base returns -1 and subclasses
     * override it.
     */
    protected int getNumberOfSteps()
    {
        return -1;
    }

    public final JComponent getCurrentScreenInfoHolder()
    {
        return currentScreenInfoHolder;
    }

    /**
     * Returns the panel's component unchanged; a null wizardPanel throws NullPointerException.
     */
    private JComponent safeGetPanel(WizardPanel wizardPanel)
    {
        JComponent result = null;
        result = wizardPanel.getPanel();
        return result;
    }

    /**
     * Hosts the first panel, creates the progress header through initProgress and puts it in
     * root's north, then calls updateButtons. The first panel is not pushed on opsStack, so Back
     * stays disabled on it.
     */
    public final void start(WizardPanel wizardPanel)
    {
        curentWizardPanel = wizardPanel;
        currentScreenInfo = safeGetPanel(wizardPanel);
        
        if (alignCenter)
        {
            currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);
        } else
        {
            currentScreenInfoHolder.add(currentScreenInfo);
        }
        
        // The full invalidate, validate, revalidate and repaint sequence lays out and redraws the
        // holder with its new child; every later swap repeats it.
        currentScreenInfoHolder.invalidate();
        currentScreenInfoHolder.validate();
        currentScreenInfoHolder.revalidate();
        currentScreenInfoHolder.repaint();

        String header = curentWizardPanel.getHeader();

        // Must run before updateButtons, which skips the progress update while progress is null.
        initProgress();

        root.add(progress, BorderLayout.NORTH);



        updateButtons(header);
    }

    protected void initProgress()
    {
        progress = new WizardProgress(getNumberOfSteps());
    }

    /**
     * With history present, the leaving panel gets aboutToClose and then aboutTogoBack, and the
     * popped panel's component replaces the current one; on an empty stack nothing happens.
     */
    protected void backButtonAction()
    {
        if (!opsStack.empty())
        {
            curentWizardPanel.aboutToClose();
            curentWizardPanel.aboutTogoBack();
            curentWizardPanel = (WizardPanel) opsStack.pop();
            //returns the subheader string to display

            String header = curentWizardPanel.getHeader();

            currentScreenInfoHolder.remove(currentScreenInfo);
            currentScreenInfo = safeGetPanel(curentWizardPanel);

            if (alignCenter)
            {
                currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);
            } else
            {
                currentScreenInfoHolder.add(currentScreenInfo);
            }

            currentScreenInfoHolder.invalidate();
            currentScreenInfoHolder.validate();
            currentScreenInfoHolder.revalidate();
            currentScreenInfoHolder.repaint();

            updateButtons(header);

        }
    }

    /**
     * Drops the newest history entry without changing the screen, so a later Back passes over that
     * panel; on an empty stack Stack.pop throws EmptyStackException, and Back's enabled state is
     * only refreshed at the next updateButtons.
     */
    protected void popLastScreen()
    {
        opsStack.pop();
    }

    /**
     * willDialogClose is asked first; when it is true or there is no next panel, the panel is
     * notified and the dialog closes with its closing status. Otherwise next() is obtained before
     * the current panel's aboutToClose, and the current panel is pushed so Back can return to it.
     */
    protected void nextButtonAction()
    {
        boolean closeRequested = curentWizardPanel.willDialogClose();
        
        if (curentWizardPanel.hasNext() && !closeRequested)
        {
            WizardPanel panel = curentWizardPanel.next();
            curentWizardPanel.aboutToClose();
            opsStack.push(curentWizardPanel);
            curentWizardPanel = panel;
            currentScreenInfoHolder.remove(currentScreenInfo);
            currentScreenInfo = safeGetPanel(panel);
            if (alignCenter)
            {
                currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);
            } else
            {
                currentScreenInfoHolder.add(currentScreenInfo);
            }
            currentScreenInfoHolder.invalidate();
            currentScreenInfoHolder.validate();
            currentScreenInfoHolder.revalidate();
            currentScreenInfoHolder.repaint();
            
            //returns the subheader string to display
            String header = curentWizardPanel.getHeader();
            updateButtons(header);
        }
        else
        {
        	curentWizardPanel.aboutToClose();
            close(curentWizardPanel.getClosingStatus());
        }
    }

    /**
     * Hides the dialog without touching status, so getStatus keeps kCanceled unless close set a
     * value earlier.
     */
    protected void cancelButtonAction()
    {
        dialog.setVisible(false);

        if (standalone)
        {
            exit();
        }
    }

    protected void skipButtonAction()
    {
        //returns the panel to jump to, or null when the wizard is done
        WizardPanel panel = curentWizardPanel.skipToEnd();

        //returned null so we're done 
        if (panel == null)
        {
            curentWizardPanel.aboutToClose();
                	close(curentWizardPanel.getClosingStatus());
            
        } else  //proceed to the returned wizard panel
        {
            curentWizardPanel.aboutToClose();
            // Pushing here means Back from the skipped-to panel returns to the panel Skip was
            // pressed on.
            opsStack.push(curentWizardPanel);
            curentWizardPanel = panel;
            currentScreenInfoHolder.remove(currentScreenInfo);
            currentScreenInfo = safeGetPanel(panel);
            if (alignCenter)
            {
                currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);
            } else
            {
                currentScreenInfoHolder.add(currentScreenInfo);
            }
            currentScreenInfoHolder.invalidate();
            currentScreenInfoHolder.validate();
            currentScreenInfoHolder.revalidate();
            currentScreenInfoHolder.repaint();

            String header = curentWizardPanel.getHeader();
            updateButtons(header);
        }
    }

    /**
     * Disposes the dialog, then passes exit code 0 to AppApplication.SystemExit; cancel reaches it
     * only when standalone is true.
     */
    public void exit()
    {
        dialog.dispose();
        
        AppApplication.SystemExit(0);
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Status is recorded before hiding, so it is already set once the modal dialog is dismissed.
     */
    protected void close(int stat)
    {
        status = stat;
        dialog.setVisible(false);
    }

    /**
     * Delegates to the current panel, so start must have set one; the picture strip and the
     * progress header both use this value.
     */
    protected int getIndex()
    {
        return curentWizardPanel.getIndex();
    }

    /**
     * Back is enabled only while opsStack holds history. A panel without a next turns Next into
     * Finish and hides Skip; otherwise Next gets its usual text and icons back and Skip follows
     * showSkipButton, so going Back from the last panel restores Next.
     */
    protected void updateButtons(String header)
    {
        if (progress != null)
        {
            progress.setCurrent(getIndex(), header);
        }

        backButton.setEnabled(!opsStack.empty());

        // If the current panel has no next panel, change the buttons to FINISH 
        if (curentWizardPanel != null && !curentWizardPanel.hasNext())
        {
            getNextButton().setText(Messages.getString("Finish"));
            getNextButton().setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "wizardFinish.png").getPath()));
            getNextButton().setDisabledIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "finishDisabled.png").getPath()));
            getNextButton().setRolloverIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "finishMO.png").getPath()));
            getSkipButton().setVisible( false );
        }
        // restore the buttons back to their NEXT state
        else
        {
            getNextButton().setText(Messages.getString("Next"));
            getNextButton().setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "wizardNext.png").getPath()));
            getNextButton().setDisabledIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "openDisabled.png").getPath()));
            getNextButton().setRolloverIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "openMO.png").getPath()));
            getSkipButton().setVisible( isShowSkipButton() );
        }
    }

    public JButton getNextButton()
    {
        return nextButton;
    }

    public JButton getSkipButton()
    {
        return skipButton;
    }

    public JPanel getBottomPanel()
    {
        return bottomPanel;
    }

    public ProgressReportPanel getProgressPanel()
    {
        return progressPanel;
    }

    public boolean isShowSkipButton()
    {
        return showSkipButton;
    }

    /**
     * Takes effect at the next updateButtons call, not immediately.
     */
    public void setShowSkipButton(boolean showSkipButton)
    {
        this.showSkipButton = showSkipButton;
    }

    /**
     * Requires the current look and feel to be a BrideVikLookAndFeel, or the cast throws
     * ClassCastException.
     */
    protected JButton getNavButton(String text, ActionListener al, boolean bColor)
    {
        JButton b = new JButton(text);
        // bColor picks between the colored and the black-and-white text-button preparation of the
        // look and feel's UISettings.
        if (bColor)
        {
            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareColorTextButton(b);
        } else
        {
            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareBWTextButton(b);
        }

        b.addActionListener(al);
        return b;
    }

    /**
     * Same as configurePanel(child, false), so no scroll pane is added.
     */
    public JPanel configurePanel(JPanel child)
    {
        return configurePanel(child, false);
    }

    /**
     * Wraps child for display: a left-aligned FlowLayout with no gaps and a 30-pixel left inset
     * holds it inside a vertical BoxLayout parent, and child and wrappers are all made non-opaque.
     */
    public JPanel configurePanel(JPanel child, boolean addScroll)
    {

        JPanel parent = new JPanel();
        parent.setOpaque(false);
        parent.setLayout(new BoxLayout(parent, BoxLayout.PAGE_AXIS));

        JPanel center = new JPanel();
        center.setOpaque(false);
        center.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        center.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

        child.setOpaque(false);
        center.add(child);

        // The optional borderless scroll pane scrolls vertically only when needed and never shows
        // a horizontal bar.
        if (addScroll)
        {
            JScrollPane scroller = new JScrollPane(center);

            scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            scroller.setBorder(null);
            scroller.setOpaque(false);

            parent.add(scroller);
        } else
        {
            parent.add(center);
        }

        return parent;
    }
    
    
    
    /**
     * Switches root between the wait cursor and the default cursor; exceptions from setCursor are
     * passed to Debug and not rethrown.
     */
    public void showBusy( boolean busy ) {
    	Cursor cursor = Cursor.getDefaultCursor();
    	
    	if ( busy ) {
            cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
          }
    	else 
    		cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    	
    	 try {
             root.setCursor( cursor );
         } catch (Exception e) {
             Debug.debug(e);
         }

    }
}
