/*
 * Shows a modal dialog that lists calendar and user events, filters them by type and by one chosen
 * day, sorts them by date or name, and lets the user add, edit or delete entries. The constructor
 * puts the events in a MyListModel and builds combo boxes whose listeners push the chosen filter
 * or comparator into the model, then repaint the list and refresh the buttons through update_ui.
 * The model keeps its own vector and rebuilds the filtered view on every getSize or getElementAt
 * call. Edits made through EventDialog change only that vector, and callers read it back through
 * getEvenets, getPersonalEvents and getHolidayEvents after show returns, with getStatus giving 1
 * for OK and 3 for Cancel. The month combo index is shifted by the calendar's starting month, the
 * renderer undoes that shift, and both read the static monthNames array that the constructor
 * fills.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.MyFlowLayout;
import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJLabel;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.util.Utils;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EventManager2 {
  private final JList event_list;
  private final JComboBox month_choice;
  private final JComboBox date_choice;
  /**
   * Holds the working copy of the events; the New, Edit and Delete actions change only this model,
   * and the getters at the end of the class read from it.
   */
  private final MyListModel list_model;
  private final MyJDialog dialog;
  private final DrawingPane fDrawingPane;
  private final CalendarMgr fCalendarMgr;

  /**
   * Set to 1 by the OK path and 3 by the Cancel path; because it starts at 1, the status reads as
   * OK unless the cancel path runs.
   */
  private int fStatus = 1;

  private final JButton new_button;
  private final JButton edit_button;
  private final JButton delete_button;
  private final ListCellRenderer kEventRenderer;

  /**
   * Static and refilled by every constructor call, because the static EventRenderer reads it to
   * print month names; all instances share the names from the most recent construction.
   */
  private static String monthNames[];

  /**
   * A month index into month_choice and a 1-based day; a negative month or a day of 0 or less
   * means no default. Both are also passed to every EventDialog this class opens.
   */
  private final int default_month;
  private final int default_day;

  /**
   * When true, show() opens the New dialog at once, and doNew closes this manager after the first
   * New dialog finishes.
   */
  private final boolean insert_on_open;

  public int getStatus() {
    return fStatus;
  }

  public EventManager2(Dialog dialog, DrawingPane monthPane, int default_month, int default_day, boolean insert_on_open) {
    this(new MyJDialog(dialog), monthPane, default_month, default_day, insert_on_open);
  }
  public EventManager2(Frame frame, DrawingPane monthPane, int default_month, int default_day, boolean insert_on_open) {
    this(new MyJDialog(frame), monthPane, default_month, default_day, insert_on_open);
  }
  /**
   * The public constructors wrap their owner window in a MyJDialog and delegate here, so all of
   * the UI is built in this one place.
   */
  protected EventManager2(final MyJDialog child_dialog, final DrawingPane monthPane, int default_month, int default_day, boolean insert_on_open) {
    this.dialog = child_dialog;
    this.default_month = default_month;
    this.default_day = default_day;
    this.insert_on_open = insert_on_open;

    fCalendarMgr = monthPane.GetCalendar();

    kEventRenderer = new EventRenderer(fCalendarMgr);

    fDrawingPane = monthPane;

    // The calendar's events and the user's events are merged into one vector, so the type filters
    // must tell them apart with IsPersonalEvent rather than by where they came from.
    Vector events = new Vector();
    events.addAll(monthPane.GetCalendar().CloneEvents());
    events.addAll(monthPane.GetUserInfo().CloneUserEvents());

    list_model = new MyListModel(monthPane.GetCalendar(), events);

    // Being modal makes setVisible(true) in show() block until OK or Cancel hides the dialog.
    dialog.setModal(true);
    dialog.setTitle(com.bridevik.Messages.getString("EventManager2.TITLE"));

    JPanel contentPanel = JFactory.newJPanel();
    contentPanel.setLayout(new BorderLayout());

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());

    {
      JPanel bgP = JFactory.newJPanel();
      bgP.setOpaque(true);
      // Requires BrideVikLookAndFeel to be the installed look and feel; any other throws
      // ClassCastException here.
      bgP.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
      contentPane.add("Center", bgP);
      bgP.add("Center", contentPanel);
    }

    // Default buttons
    JPanel default_button_panel = JFactory.newJPanel();
    default_button_panel.setLayout(new BorderLayout());
    contentPanel.add("South", default_button_panel);

    JPanel super_panel = JFactory.newJPanel();
    super_panel.setLayout(new BorderLayout());
    contentPanel.add("Center", super_panel);

    JPanel center_panel = JFactory.newJPanel();
    center_panel.setLayout(new BorderLayout());

    center_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    JComponent wrapper = SwingTools.wrapWithBorder(center_panel, BorderFactory.createEtchedBorder());
    wrapper = SwingTools.wrapWithBorder(wrapper, new EmptyBorder(10, 10, 10, 10));
    super_panel.add("Center", wrapper);

    JPanel bottom_panel = JFactory.newJPanel();
    bottom_panel.setLayout(new OverlayLayout(bottom_panel));
    default_button_panel.add("Center", bottom_panel);

    JPanel buttonPanel = JFactory.newJPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    bottom_panel.add(buttonPanel);
    buttonPanel.setOpaque(false);

    JButton OkButton = JFactory.newJButton(com.bridevik.Messages.getString("CAL_OKAY"), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButtonactionPerformed(e);
      }
    });
    JButton CancelButton = JFactory.newJButton(com.bridevik.Messages.getString("CAL_CANCEL"), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButtonactionPerformed(e);
      }
    });

    buttonPanel.add(OkButton);
    buttonPanel.add(CancelButton);

    // This runs after contentPanel has been added under the dialog's content pane; if it ran
    // before, getRootPane would have no dialog to find. Setting the default button lets Enter
    // trigger OK.
    contentPanel.getRootPane().setDefaultButton(OkButton);

    // A default date counts only when both parts are set, for example month 0 with day 5; a month
    // with day 0 still starts on the All filter.
    final boolean has_default_date = (default_month >= 0) && (default_day > 0);
    JPanel panel = JFactory.newJPanel();
    panel.setLayout(new GridLayout2(0, 1, 5, 5));
    center_panel.add("Center", panel);

    JPanel sub_panel = JFactory.newJPanel();
    sub_panel.setLayout(new MyFlowLayout(FlowLayout.RIGHT, 5, 0, 0));
    panel.add(sub_panel);
    sub_panel.setOpaque(false);

    JLabel showLabel = JFactory.newJLabel("<HTML><B>" + com.bridevik.Messages.getString("EventManager2.SHOW"), JLabel.LEFT);
    showLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel.add(showLabel);

    // Reads month_choice and date_choice when it is called, so it must not be evaluated before
    // those fields are assigned further down the constructor.
    final ListFilter kListFilter_DATE_SINGLE = new ListFilter() {
      public boolean accept(CalendarMgr calMgr, CalendarEvent event) {
        // The combo index counts from the calendar's starting month and the result is a 1-based
        // month: with starting month 3 and index 10, (10 + 3) % 12 + 1 = 2.
        int current_month = (month_choice.getSelectedIndex() + calMgr.GetStatingMonth()) % 12 + 1;
        int current_date = date_choice.getSelectedIndex() + 1;
        return (event.GetDay() == current_date) && (event.GetMonth() == current_month);
      }

      public String toString() {
        return com.bridevik.Messages.getString("EventManager2.SINGLE_DAY");
      }
    };

    // The order of this array sets the order of the entries in the date filter combo.
    final ListFilter[] filters = new ListFilter[]{kListFilter_DATE_ALL, kListFilter_DATE_SINGLE};

    // DATE FILTER COMBO BOX - All, Single day
    final JComboBox combo = JFactory.newJComboBox(new Vector(Arrays.asList(filters)));
    // Single day is preselected only when a full default date was given.
    final ListFilter default_filter = has_default_date ? kListFilter_DATE_SINGLE : kListFilter_DATE_ALL;
    combo.setSelectedItem(default_filter);
    BridevikUtils.getUISettings().fixComboBox(combo, null, null);
    // Sizing the combo from the longer label plus padding keeps its width fixed whichever filter
    // is selected.
    combo.setPrototypeDisplayValue("  " + kListFilter_DATE_SINGLE.toString());
    // setDateFilter also runs changed(), which sorts the model's vector with the current
    // comparator; this is the first sort of that vector.
    list_model.setDateFilter(default_filter);

    sub_panel.add(combo);
    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        list_model.setDateFilter((ListFilter) combo.getSelectedItem());
        event_list.repaint();
        // Comparison is by object identity with the local filter, since the anonymous class does
        // not override equals; the day controls are enabled only while Single day is chosen.
        boolean is_single = combo.getSelectedItem().equals(kListFilter_DATE_SINGLE);
        month_choice.setEnabled(is_single);
        date_choice.setEnabled(is_single);
        update_ui();
      }
    });

    JPanel sub_panel1 = JFactory.newJPanel();
    sub_panel1.setLayout(new MyFlowLayout(FlowLayout.RIGHT, 5, 0, 0));
    panel.add(sub_panel1);
    sub_panel1.setOpaque(false);

    JLabel dateLabel = JFactory.newJLabel("<HTML><B>" + com.bridevik.Messages.getString("EventManager2.DATE"), JLabel.LEFT);
    dateLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel1.add(dateLabel);

    month_choice = JFactory.newJComboBox();
    BridevikUtils.getUISettings().fixComboBox(month_choice, null, BridevikUtils.getUISettings().getTextListCellRenderer());

    // monthNames[i] matches month_choice index i, and the renderer relies on that when it maps an
    // event month back to a name.
    monthNames = new String[12];
    for (int i = 0; i < 12; i++) {
      monthNames[i] = fCalendarMgr.GetLocMonthName(i);
      month_choice.addItem(monthNames[i]);
    }

    // Set before the action listener is added below, so update_date_choice is not called while
    // date_choice is still null.
    if (default_month >= 0) {
      this.month_choice.setSelectedIndex(default_month);
    }

    // Thirteen rows let all twelve months show without a scrollbar.
    month_choice.setMaximumRowCount(13);
    sub_panel1.add(month_choice);
    // The day list is rebuilt first because the new month can have a different number of days;
    // then the filtered view, the list and the buttons are refreshed.
    month_choice.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        update_date_choice();
        list_model.changed();
        event_list.repaint();
        update_ui();
      }
    });

    date_choice = JFactory.newJComboBox();
    BridevikUtils.getUISettings().fixComboBox(date_choice, null, null);

    // Must follow the assignment of date_choice and month_choice, because it reads the selected
    // month and fills date_choice.
    update_date_choice();
    if (default_day > 0) {
      // The default day has to be within the day count of the selected month, or setSelectedIndex
      // throws IllegalArgumentException. Selecting it fires date_listener, which does nothing yet
      // because event_list is still null.
      date_choice.setSelectedIndex(default_day - 1);
    }

    date_choice.setMaximumRowCount(20);
    sub_panel1.add(date_choice);

    // Created after every filter control, so the date listeners' null check on event_list stays in
    // effect until the whole UI is built.
    event_list = JFactory.newJList();
    event_list.setModel(list_model);
    event_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    event_list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double-click opens the editor for the selected row; other clicks only refresh the
        // button state.
        if(e.getClickCount() == 2) {
          doEdit();
        }
        else {
          update_ui();
        }
      }
    });
    event_list.setCellRenderer(kEventRenderer);
    event_list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        update_ui();
      }
    });

    JLabel eventsLabel = JFactory.newJLabel("<HTML><B>" + com.bridevik.Messages.getString("EventManager2.EVENTS"), JLabel.LEFT);
    eventsLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    panel.add(eventsLabel);
    panel.add(JFactory.newJScrollPane(event_list));

    JPanel sub_panel2 = JFactory.newJPanel();
    sub_panel2.setLayout(new FlowLayout(FlowLayout.CENTER));
    panel.add(sub_panel2);
    sub_panel2.setOpaque(false);

    JLabel sortLabel = JFactory.newJLabel("<HTML><B>" + com.bridevik.Messages.getString("EventManager2.SORT"), JLabel.RIGHT);
    sortLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel2.add(sortLabel);

    // SORT COMBO BOX - by Date, by Name
    final JComboBox combo1 = JFactory.newJComboBox(new Vector(Arrays.asList(kComparators)));
    // Both sort and type combos start from the model's current setting, date order and All types,
    // so the combo display and the model agree.
    combo1.setSelectedItem(list_model.getComparator());
    BridevikUtils.getUISettings().fixComboBox(combo1, null, null);
    sub_panel2.add(combo1);
    combo1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        list_model.setComparator((Comparator) combo1.getSelectedItem());
        event_list.repaint();
        update_ui();
      }
    });

    JLabel typeLabel = JFactory.newJLabel("<HTML><B>" + com.bridevik.Messages.getString("EventManager2.TYPE"), JLabel.RIGHT);
    typeLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel2.add(typeLabel);
    // TYPE FILTER COMBO BOX - All, Personal, Holidays
    final JComboBox combo2 = JFactory.newJComboBox(new Vector(Arrays.asList(kListFilters_TYPE)));
    combo2.setSelectedItem(list_model.getTypeFilter());
    BridevikUtils.getUISettings().fixComboBox(combo2, null, null);
    sub_panel2.add(combo2);
    combo2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        list_model.setTypeFilter((ListFilter) combo2.getSelectedItem());
        event_list.repaint();
        update_ui();
      }
    });

    JPanel button_panel = JFactory.newJPanel();
    button_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    panel.add(button_panel);
    button_panel.setOpaque(false);

    new_button = JFactory.newJButton(com.bridevik.Messages.getString("EventManager2.NEW"), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doNew();
      }
    });
    button_panel.add(new_button);

    edit_button = JFactory.newJButton(com.bridevik.Messages.getString("EventManager2.EDIT"), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doEdit();
      }
    });
    button_panel.add(edit_button);

    delete_button = JFactory.newJButton(com.bridevik.Messages.getString("EventManager2.DELETE"), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDelete();
      }
    });
    button_panel.add(delete_button);

    // Sets the first enabled state of the Edit and Delete buttons before the dialog is packed and
    // shown.
    update_ui();
    dialog.pack();
    dialog.centerOnParent();
  }

  /**
   * The OK and Cancel paths differ only in the status they record; both hide, dispose and pause.
   */
  public void okButtonactionPerformed(ActionEvent e) {
    fStatus = 1;
    dialog.setVisible(false);
    dialog.dispose();
    Utils.brief_pause();
  }

  public void cancelButtonactionPerformed(ActionEvent e) {
    fStatus = 3;
    dialog.setVisible(false);
    dialog.dispose();
    Utils.brief_pause();
  }

  /**
   * When insert_on_open is set, doNew is queued on the event thread, so it runs inside the modal
   * loop that setVisible(true) starts and the New dialog opens over this one; setVisible blocks
   * until OK or Cancel hides this dialog.
   */
  public void show() {
    if(insert_on_open) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          doNew();
        }
      });
    }
    dialog.setVisible(true);
    dialog.dispose();
    Utils.brief_pause();
  }

  private void update_ui() {
    // Edit is enabled for any selected row; Delete also requires that the selected event is a
    // personal one.
    final boolean has_selection = (event_list.getModel().getSize() > 0) && (event_list.getSelectedIndex() >= 0);
    edit_button.setEnabled(has_selection);

    // Delete is only enabled if the user selected a personal event
    delete_button.setEnabled(has_selection
        && (event_list.getSelectedValue() != null)
        && ((CalendarEvent) event_list.getSelectedValue()).IsPersonalEvent());
  }

  /**
   * Called from the Edit button and from a double-click; it returns quietly when no row is
   * selected.
   */
  private void doEdit() {
    if (event_list.getSelectedIndex() < 0) {
      return;
    }
    final CalendarEvent event = (CalendarEvent) event_list.getSelectedValue();
    if (event == null) {
      return;
    }

    // Changes are kept only when EventDialog reports status 1; in that case the old event is
    // removed and the dialog's result is added, which puts the new object back in sorted order.
    EventDialog ed = new EventDialog(fDrawingPane, fDrawingPane, event, default_month, default_day, false);
    ed.setVisible(true);
    if (ed.GetStatus() == 1) {
      list_model.remove(event);
      list_model.add(ed.getResult());
      event_list.repaint();
      update_ui();
    }
    ed.dispose();
    Utils.brief_pause();
  }

  /**
   * Opens EventDialog with a null event to create a new one, using the manager's default month and
   * day.
   */
  private void doNew() {
    EventDialog ed = new EventDialog(fDrawingPane, fDrawingPane, null, default_month, default_day, false);

    ed.setVisible(true);
    final boolean statusOK = ed.GetStatus() == 1;
    if (statusOK) {
      list_model.add(ed.getResult());
      event_list.repaint();
      update_ui();
    }

    ed.dispose();
    Utils.brief_pause();
    // When insert_on_open is set this runs after every New, including presses of the New button,
    // and closes the manager with the New dialog's outcome.
    if(insert_on_open) {
      if(statusOK) {
        okButtonactionPerformed(null);
      }
      else {
        cancelButtonactionPerformed(null);
      }
    }
  }

  /**
   * Removes the selected event from the model only; the filtered view and the buttons are then
   * refreshed.
   */
  private void doDelete() {
    int index = event_list.getSelectedIndex();
    if (index < 0) {
      return;
    }

    list_model.remove((CalendarEvent) event_list.getSelectedValue());
    event_list.repaint();
    update_ui();
  }

  /**
   * One label is reused for every row. The text is the description, cut to 32 characters, followed
   * by the month name and day in parentheses.
   */
  private static class EventRenderer extends SafeJLabel implements ListCellRenderer {
    CalendarMgr calendarMgr;

    public EventRenderer(CalendarMgr calMgr) {
      super();
      setBorder(new EmptyBorder(0, 3, 0, 3));
      setOpaque(true);
      calendarMgr = calMgr;
    }

    private JList list = null;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      CalendarEvent event = (CalendarEvent) value;
      String description = event.GetDescription();
      // An empty description shows the localized untitled text; one of 40 characters becomes its
      // first 32 characters plus "...".
      if (description.length() < 1) {
        description = com.bridevik.Messages.getString("EventManager2.UNTITLED");
      }
      else if (description.length() > 32) {
        description = description.substring(0, 32) + "...";
      }

      int minthIndex = event.GetMonth() - 1;
      // Reverses the month combo shift: with starting month 3, event month 2 gives (12 + 1 - 3) %
      // 12 = 10, the same index the date filter maps to month 2.
      int realMonth = (12 + minthIndex - calendarMgr.GetStatingMonth()) % 12;
      description += " (" + monthNames[realMonth] + " " + event.GetDay() + ")";
      setText(description);
      setEnabled(event.isVisible());
      // The renderer remembers the first list it paints for and copies that list's font and
      // enabled state only on that first call.
      if (this.list == null) {
        this.list = list;
        setEnabled(list.isEnabled());
        setFont(list.getFont());
      }
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      return this;
    }
  }

  /**
   * Decides from the calendar manager and one event whether the event appears; the type filter and
   * the date filter must both accept an event.
   */
  private static interface ListFilter {
    public boolean accept(CalendarMgr calMgr, CalendarEvent event);
  }

  /**
   * Orders by the stored 1-based month number and then by day, without the starting-month shift
   * used by the filter and renderer; equal dates return 0.
   */
  private static final Comparator kEventComparator_Date = new Comparator() {
    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.BY_DATE");
    }

    public int compare(Object o1, Object o2) {
      final CalendarEvent e1 = (CalendarEvent) o1;
      final CalendarEvent e2 = (CalendarEvent) o2;
      if (e1.GetMonth() < e2.GetMonth()) {
        return -1;
      }
      if (e1.GetMonth() > e2.GetMonth()) {
        return 1;
      }

      if (e1.GetDay() < e2.GetDay()) {
        return -1;
      }
      if (e1.GetDay() > e2.GetDay()) {
        return 1;
      }
      return 0;
    }
  };
  /**
   * Orders case-insensitively by description, using toLowerCase with the default locale.
   */
  private static final Comparator kEventComparator_Description = new Comparator() {
    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.BY_NAME");
    }

    public int compare(Object o1, Object o2) {
      final CalendarEvent e1 = (CalendarEvent) o1;
      final CalendarEvent e2 = (CalendarEvent) o2;
      return e1.GetDescription().toLowerCase().compareTo(e2.GetDescription().toLowerCase());
    }
  };
  /**
   * Static fields are initialized in textual order, so this array must stay below both comparators
   * or it would hold nulls.
   */
  private static final Comparator[] kComparators = new Comparator[]{kEventComparator_Date, kEventComparator_Description};

  /**
   * Personal events always pass; other events pass only when the calendar shows their locale. This
   * makes All exactly the union of the Personal and Holidays filters.
   */
  private static final ListFilter kListFilter_TYPE_ALL = new ListFilter() {
    public boolean accept(CalendarMgr calMgr, CalendarEvent event) {
      if (event.IsPersonalEvent()) {
        return true;
      }
      if (calMgr.IsLocaleVisibale(event.GetLocale()) == false) {
        return false;
      }
      return true;
    }

    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.ALL");
    }
  };

  private static final ListFilter kListFilter_TYPE_PERSONAL = new ListFilter() {
    public boolean accept(CalendarMgr calMgr, CalendarEvent event) {
      return event.IsPersonalEvent();
    }

    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.PERSONAL");
    }
  };

  /**
   * Accepts non-personal events whose locale the calendar shows, the complement of the Personal
   * filter within All.
   */
  private static final ListFilter kListFilter_TYPE_HOLIDAYS = new ListFilter() {
    public boolean accept(CalendarMgr calMgr, CalendarEvent event) {
      if (event.IsPersonalEvent()) {
        return false;
      }
      if (calMgr.IsLocaleVisibale(event.GetLocale()) == false) {
        return false;
      }
      return true;
    }

    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.HOLIDAYS");
    }
  };

  /**
   * Like kComparators, this must come after the three filters it lists; the order also sets the
   * order of the type combo entries.
   */
  private static final ListFilter[] kListFilters_TYPE = new ListFilter[]{kListFilter_TYPE_ALL, kListFilter_TYPE_PERSONAL, kListFilter_TYPE_HOLIDAYS};

  /**
   * Accepts every event; the public getters switch to this filter so that they ignore the day
   * selection.
   */
  private static final ListFilter kListFilter_DATE_ALL = new ListFilter() {
    public boolean accept(CalendarMgr calMgr, CalendarEvent event) {
      return true;
    }

    public String toString() {
      return com.bridevik.Messages.getString("EventManager2.ALL");
    }
  };

  /**
   * Filtering is done when data is read: each getSize and getElementAt call runs getData over the
   * whole vector, so changing a filter only needs changed() to tell the list.
   */
  private static class MyListModel implements ListModel {
    private ListFilter type_filter = kListFilter_TYPE_ALL;
    private ListFilter date_filter = kListFilter_DATE_ALL;
    private final Vector events;
    private final CalendarMgr fCalendarMgr;

    public MyListModel(CalendarMgr calMgr, Vector events) {
      super();
      fCalendarMgr = calMgr;
      // A new Vector is made, so later adds and removes in the model do not touch the vector
      // passed in.
      this.events = new Vector(events);
      Collections.sort(events, kEventComparator);
    }

    /**
     * An index outside the filtered view returns null rather than throwing.
     */
    public Object getElementAt(int index) {
      final Vector data = getData();
      if ((index < 0) || (index >= data.size())) {
        return null;
      }
      return data.get(index);
    }

    public int getSize() {
      return getData().size();
    }

    /**
     * Listeners are registered by JList when the model is set, and are told of every add, remove
     * and re-sort.
     */
    private final Vector listeners = new Vector();

    public void addListDataListener(ListDataListener l) {
      Debug.debug("ListDataListener", l);
      listeners.add(l);
    }

    public void removeListDataListener(ListDataListener l) {
      listeners.remove(l);
    }

    public Vector getPersonalEvents() {
      return getData(kListFilter_TYPE_PERSONAL);
    }
    public Vector getAlllEvents() {
      return getData(kListFilter_TYPE_ALL);
    }

    public Vector getHolidayEvents() {
      return getData(kListFilter_TYPE_HOLIDAYS);
    }

    private Vector getData() {
      return getData(type_filter);
    }

    /**
     * Applies the given type filter together with the current date_filter field and keeps the
     * vector's order, so the sorted order carries into every view.
     */
    private Vector getData(ListFilter f) {
      final Vector result = new Vector();
      for (int i = 0; i < events.size(); i++) {
        CalendarEvent event = (CalendarEvent) events.get(i);
        if (f.accept(fCalendarMgr, event) && date_filter.accept(fCalendarMgr, event)) {
          result.add(event);
        }
      }
      return result;
    }

    public Vector getAll() {
      return new Vector(events);
    }

    /**
     * The new event is appended and the vector is then sorted again, so it moves to its sorted
     * place before listeners are notified.
     */
    public void add(CalendarEvent event) {
      events.add(event);
      Collections.sort(events, kEventComparator);
      // The range reported runs from 0 to the unfiltered event count, not the changed position.
      ListDataEvent lde = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 0, events.size());
      for (int i = 0; i < listeners.size(); i++) {
        ListDataListener listener = (ListDataListener) listeners.get(i);
        listener.intervalAdded(lde);
      }
    }

    /**
     * Vector.remove(Object) removes the first element that equals the event; removing an element
     * keeps the vector sorted, so no sort is needed here.
     */
    public void remove(CalendarEvent event) {
      events.remove(event);
      ListDataEvent lde = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, events.size());
      for (int i = 0; i < listeners.size(); i++) {
        ListDataListener listener = (ListDataListener) listeners.get(i);
        listener.intervalRemoved(lde);
      }
    }

    /**
     * Re-sorts with the current comparator and reports the whole range as changed; all the filter
     * and comparator setters go through here.
     */
    public void changed() {
      Collections.sort(events, kEventComparator);
      ListDataEvent lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, events.size());
      for (int i = 0; i < listeners.size(); i++) {
        ListDataListener listener = (ListDataListener) listeners.get(i);
        listener.contentsChanged(lde);
      }
    }

    public void update() {
      changed();
    }

    public void setTypeFilter(ListFilter filter) {
      type_filter = filter;
      changed();
    }

    public ListFilter getTypeFilter() {
      return type_filter;
    }

    public void setDateFilter(ListFilter filter) {
      date_filter = filter;
      changed();
    }

    public ListFilter getDateFilter() {
      return date_filter;
    }


    /**
     * An instance field initializer, so it is set before the constructor body runs and is ready
     * for the constructor's sort; it starts on date order.
     */
    private Comparator kEventComparator = kEventComparator_Date;

    public Comparator getComparator() {
      return kEventComparator;
    }

    public void setComparator(Comparator c) {
      kEventComparator = c;
      changed();
    }
  }

  /**
   * Swaps the date filter to All, collects the events that pass the All type filter, then restores
   * the previous filter. Each swap runs changed(), so listeners are told twice.
   */
  public Vector getEvenets() {
    Vector result = null;
    ListFilter curentListFilter = list_model.getDateFilter();
    // Needed because getData always applies date_filter; without the swap, a Single day selection
    // would limit the result to one day.
    list_model.setDateFilter(kListFilter_DATE_ALL);
    result = list_model.getAlllEvents();
    list_model.setDateFilter(curentListFilter);
    return result;
  }

  /**
   * Uses the same swap, so it returns personal events from every date whatever the current type or
   * day selection is.
   */
  public Vector getPersonalEvents() {
    Vector result = null;
    ListFilter curentListFilter = list_model.getDateFilter();
    list_model.setDateFilter(kListFilter_DATE_ALL);
    result = list_model.getPersonalEvents();
    list_model.setDateFilter(curentListFilter);
    return result;
  }

  /**
   * Uses the same swap for holiday events on every date whose locale the calendar shows.
   */
  public Vector getHolidayEvents() {
    Vector result = null;
    ListFilter curentListFilter = list_model.getDateFilter();
    list_model.setDateFilter(kListFilter_DATE_ALL);
    result = list_model.getHolidayEvents();
    list_model.setDateFilter(curentListFilter);
    return result;
  }

  /**
   * A field initializer, so it exists before the constructor calls update_date_choice. The null
   * check skips the refresh during construction, before event_list is assigned.
   */
  private final ActionListener date_listener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if (event_list != null) {
        list_model.changed();
        event_list.repaint();
        update_ui();
      }
    }
  };

  /**
   * The listener is removed while the items are cleared and refilled, so the changes do not fire a
   * refresh for each item, and it is added once afterwards, so it is never registered twice.
   */
  private void update_date_choice() {
    date_choice.removeActionListener(date_listener);
    // The selected combo index is passed as-is, with no starting-month shift, and one item from 1
    // up to the returned count is added for each day.
    int days = fCalendarMgr.MonthDays(month_choice.getSelectedIndex());
    date_choice.removeAllItems();
    for (int i = 0; i < days; i++) {
      date_choice.addItem("" + (i + 1));
    }
    date_choice.addActionListener(date_listener);
  }
}
