/*
 * Animates a faint image and outline moving from a start rectangle toward an end rectangle on a
 * JFrame's glass pane. A MoveEffect drives an anonymous SuppoertEffects whose setters feed the
 * current bounds to update. update repaints the union of the old and new areas. factoryMethod
 * builds the pane, installs it, and starts the effect on the calling thread. A 125 ms timer then
 * ends the effect, hides the pane, and calls the caller's notifier.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.ItemEffect;
import com.bridevik.framework.uipanel.feedback.MoveEffect;
import com.bridevik.framework.uipanel.feedback.SuppoertEffects;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class TransitionHelpGlassPane extends HelpGlassPane
{
  private Rectangle start = new Rectangle(0, 0);
  private Rectangle end = new Rectangle(0, 0);
  /**
   * current holds the last drawn rectangle. dirtyRect and tempDirtyRect are reused scratch
   * rectangles for update.
   */
  private Rectangle current = new Rectangle(0, 0);
  private Rectangle dirtyRect = new Rectangle(0, 0);
  private Rectangle tempDirtyRect = new Rectangle(0, 0);
  private BufferedImage image = null;
  private Effect effect = null;

  /**
   * notifiy here is the completion callback fired from the effect's repaint, not necessarily the
   * caller's notifier.
   */
  public TransitionHelpGlassPane(Rectangle start, final Rectangle end, BufferedImage img, final effcetNotifier notifiy)
  {
    this.image = img;
    this.start = start;
    this.end = end;

    MoveEffect move = new MoveEffect(new SuppoertEffects()
    {
      Rectangle bounds = new Rectangle(0, 0);
      boolean notified = false;

      // Rotation requests are ignored.
      public void setRotation(int degree)
      {
      }

      public void setLocation(Point p)
      {
        this.bounds.setLocation(p);
        this.repaint();
      }

      public void setSize(int width, int heigth)
      {
        this.bounds.setSize(width, heigth);
        this.repaint();
      }

      public void repaint()
      {
        // Once image is null, the notifier is called only if it has not been called yet.
        if (TransitionHelpGlassPane.this.image == null)
        {
          if (!this.notified)
          {
            this.notified = true;
            notifiy.visualeFeedbackCompleted();
          }
        } else
        {
          // The effect counts as complete once the width passes 75% of the end width. For example,
          // with an end width of 200, a width of 151 gives 0.755 and completes. If the start is
          // already wider than that, it completes on the first call.
          if (((float) this.bounds.width / end.width) > .75f)
          {
            TransitionHelpGlassPane.this.image = null;
            this.notified = true;
            notifiy.visualeFeedbackCompleted();
          }
          // update is still called after the image is cleared, so the previous area is repainted
          // empty.
          TransitionHelpGlassPane.this.update(this.bounds);
        }
      }

      public void setBounds(Rectangle r)
      {
        this.bounds = r;
        this.repaint();
      }
    }, start, end);
    ItemEffect[] effectList =
    { move };
    this.effect = Effect.factoryMethod(effectList, this, null);
  }

  public void startEffect()
  {
    this.effect.perform();
  }

  public void endEffect()
  {
    this.effect = null;
    this.image = null;
  }

  /**
   * A single static slot. A second factoryMethod call overwrites it; each call's notifier and
   * timer act on the pane that call created.
   */
  static TransitionHelpGlassPane moveEffectGlassPane;

  public static final void factoryMethod(final JFrame window, final Rectangle start, final Rectangle end, final BufferedImage img, final effcetNotifier notifiy)
  {

    // A one-element array lets the anonymous notifier and timer refer to the pane created later
    // inside the runnable.
    final TransitionHelpGlassPane[] pane = new TransitionHelpGlassPane[1];
    Thread threadEffect = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          TransitionHelpGlassPane.moveEffectGlassPane = pane[0] = new TransitionHelpGlassPane(start, end, img, new effcetNotifier()
          {
            public void visualeFeedbackCompleted()
            {
              pane[0].endEffect();
              GlassPaneManager.hideGlassPane(window, pane[0]);
            }
          }) ;
          // GlassPaneManager may keep an installed PictureGlassPane, in which case this pane is
          // not shown.
          GlassPaneManager.showGlassPane(window, TransitionHelpGlassPane.moveEffectGlassPane);
          TransitionHelpGlassPane.moveEffectGlassPane.startEffect();
        } catch (Throwable e)
        {
          TransitionHelpGlassPane.moveEffectGlassPane.endEffect();
          GlassPaneManager.hideGlassPane(window, TransitionHelpGlassPane.moveEffectGlassPane);
        }
      }
    });
    // The priority is set on a Thread that is never started, so the calling thread's priority is
    // unchanged.
    threadEffect.setPriority(Thread.MAX_PRIORITY);
    threadEffect.run();// we run on the same thread

    // After 125 ms (1000 / 8) the effect is ended and the pane hidden regardless of progress.
    Timer timer = new Timer(1000 / 8, new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            pane[0].endEffect();
            GlassPaneManager.hideGlassPane(window, pane[0]);
            window.repaint();
            // A second invokeLater queues the caller's notifier behind the hide and repaint. This
            // is the only place the caller's notifier runs, once per factoryMethod call.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                notifiy.visualeFeedbackCompleted();
              }
            });
          }
        });
      }
    });
    timer.setRepeats(false);
    timer.start();
  }

  /**
   * The repainted area is the union of the old and new rectangles, each grown by 5, then grown by
   * 5 again. For example, old (0,0,10,10) and new (20,0,10,10) give (-10,-10,50,30), which also
   * covers the outline drawn one pixel past the width and height.
   */
  public void update(Rectangle newRect)
  {
    this.dirtyRect.setBounds(this.current.x, this.current.y, this.current.width, this.current.height);
    this.dirtyRect.grow(5, 5);
    this.tempDirtyRect.setBounds(newRect.x, newRect.y, newRect.width, newRect.height);
    this.tempDirtyRect.grow(5, 5);
    this.dirtyRect.add(this.tempDirtyRect);
    this.dirtyRect.grow(5, 5);
    this.current.setBounds(newRect.x, newRect.y, newRect.width, newRect.height);
    // A copy of dirtyRect is repainted, so a later update before the runnable runs does not change
    // the area repainted.
    final Rectangle repaintRect = new Rectangle(this.dirtyRect);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        TransitionHelpGlassPane.this.repaint(repaintRect);
      }
    });

  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (this.image != null)
    {
      // Both the image and its outline are drawn at 15% opacity. Transparent image pixels are
      // filled with the lightest background color.
      float alpha = .15f;
      AffineTransform svTransform = ((Graphics2D) g).getTransform();
      Composite svComposite = ((Graphics2D) g).getComposite();
      ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
      PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
      g.drawImage(this.image, this.current.x, this.current.y, this.current.width, this.current.height, us.getLightestBgColor(), null);
      g.setColor(us.getDarkestGrayColor());
      g.drawRect(this.current.x, this.current.y, this.current.width, this.current.height);
      ((Graphics2D) g).setComposite(svComposite);
      ((Graphics2D) g).setTransform(svTransform);
    }
  }

}
