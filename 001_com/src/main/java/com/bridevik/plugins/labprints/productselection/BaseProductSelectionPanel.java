/*
 * Builds a Swing panel where the user picks a print product through three linked combo boxes
 * (type, paper, size) and spinners for sets and copies. Each choice is reported to listeners as a
 * property change event. Subclasses supply the products through loadProducts and must call init
 * after construction. init sorts the products by price, lays out the form, fills the combos and
 * only then attaches the listeners. Choosing a type refills paper, and choosing a paper refills
 * size; all listeners are detached during each refill so it does not cascade into further events.
 */
package com.bridevik.plugins.labprints.productselection;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class BaseProductSelectionPanel extends JComponent {
    /**
     * Property names passed to firePropertyChange; outside code registers for them to follow the
     * user's choices.
     */
    public final static String kProductChaged = "productChanged";
    public final static String kQuantitChaged = "quantityChanged";
    public final static String kNumberOfSets = "numberOfSetsChanged";
    public final static String kAddSelected = "addSelectedImage";
    public final static String kAddAll = "addAllImages";
    BaseLabPrintPanel labPrintPanel;
    protected ArrayList<PrintProduct> printProducts;
    Map borders;
    PrintOrderItem curentPrderItem = null;
    protected JLabel orderInfo;

    JSpinner numberOfCopies;
    JSpinner numberOfSets;
    ChangeListener numberOfSetsChangeListene;
    ChangeListener numberOfCopiesChangeListene;

    /**
     * Three linked combos: printType holds distinct category1 values, paper holds the category2
     * values for the chosen type, and products holds the PrintProduct objects matching both.
     */
    JComboBox printType;
    JComboBox paper;
    JComboBox products;
    /**
     * Kept in fields so the same instances can be removed and re-added by disableListners and
     * enbaleListners.
     */
    ItemListener proofTypeItemListener;
    ItemListener paperItemListener;
    ItemListener productsItemListener;

    /**
     * Only sets the layout; the subclass constructor must call init, which loads the products and
     * builds the form.
     */
    public BaseProductSelectionPanel(BaseLabPrintPanel labPrintPanel) {
        this.labPrintPanel = labPrintPanel;
        setLayout(new BorderLayout(5, 5));

    }

    protected abstract ArrayList<PrintProduct> loadProducts();

    /**
     * Default bottom row whose two buttons only fire kAddAll or kAddSelected from false to true,
     * so the event is always delivered; what gets added is up to the listeners. Returning null
     * leaves the row out.
     */
    protected JComponent getSpecialPanel() {
        JPanel buttonsPannel = JFactory.newJPanel();
        buttonsPannel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JButton addAll = JFactory.newJButton(
                Messages.getString("LABPRINTS_RESOLUTION_ADD_ALL"), new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                        firePropertyChange(BaseProductSelectionPanel.kAddAll, false, true);
                    }
                });
        buttonsPannel.add(addAll);
        JButton addSelected = JFactory.newJButton(Messages.getString("LABPRINTS_RESOLUTION_ADD_SELECTED"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                firePropertyChange(kAddSelected, false, true);
            }
        });
        buttonsPannel.add(addSelected);
        return buttonsPannel;
    }

    /**
     * Hook for a component placed above the order info label; null means none.
     */
    protected JComponent getSpecialMessage() {
        return null;
    }

    /**
     * Adds two cells, label then component, so each call fills exactly one row of the two-column
     * grid built in init; each cell is left-aligned in its own flow panel at natural size.
     */
    private void addPair(JComponent container, String text, JComponent component) {
        JPanel labelHolder = JFactory.newJPanel();
        labelHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        labelHolder.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(text, SwingConstants.LEADING)));
        container.add(labelHolder);
        JPanel compHolder = JFactory.newJPanel();
        compHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        compHolder.add(SwingTools.wrapAtNaturalSize(component));
        container.add(compHolder);
    }

    /**
     * Orders PrintProduct objects by ascending price, and equal prices compare as 0.
     * Collections.sort is stable, so products with equal prices keep their loaded order. Example:
     * prices 2.50, 0.99, 2.50 sort to 0.99, 2.50, 2.50, with the two 2.50 items in their original
     * order. Both arguments are cast, so the list must hold only PrintProduct values.
     */
    public static Comparator getProductComparetor() {
        return new Comparator() {
            public int compare(Object o1, Object o2) {

                int result = 0;
                if (((PrintProduct) o1).getPrice() < ((PrintProduct) o2).getPrice()) {
                    result = -1;
                } else if (((PrintProduct) o1).getPrice() > ((PrintProduct) o2).getPrice()) {
                    result = 1;
                }

                return result;
            }

            @Override
            public boolean equals(Object obj) {
                return true;

            }
        };

    }

    protected void init() {

        printProducts = loadProducts();
        // This sort fixes the order of every combo: types and papers appear in the order of their
        // cheapest product, and sizes are listed cheapest first.
        Collections.sort(printProducts, getProductComparetor());
        printType = new JComboBox();
        paper = new JComboBox();
        products = new JComboBox();
        // The prototype text sets each combo's width, rather than the longest entry doing so.
        printType.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
        paper.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
        products.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BorderLayout(16, 16));
        JPanel panel = JFactory.newJPanel();
        // Two columns with rows as needed. Struts are added in pairs so each spacer fills a whole
        // row and the label and component columns stay aligned.
        panel.setLayout(new GridLayout2(0, 2, 3, 3));
        panel.add(Box.createVerticalStrut(16));
        panel.add(Box.createVerticalStrut(16));
        // Both spinners run from 1 to 1000 in steps of 1 and start at 1.
        numberOfSets = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
        addPair(panel, Messages.getString("LABPRINTS_PROOF_SETS"), numberOfSets);
        panel.add(Box.createVerticalStrut(16));
        panel.add(Box.createVerticalStrut(16));


        addPair(panel, Messages.getString("LABPRINTS_PROOF_TYPE"), printType);
        addPair(panel, Messages.getString("LABPRINTS_PROOF_PAPER"), paper);

        addPair(panel, Messages.getString("LABPRINTS_PROOF_SIZE"), products);


        numberOfCopies = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
        addPair(panel, Messages.getString("LABPRINTS_PROOF_COPIES"), numberOfCopies);

        panel.add(Box.createVerticalStrut(32));
        panel.add(Box.createVerticalStrut(32));

        mainPanel.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(panel), 16), BorderLayout.CENTER);


        JPanel addPanel = JFactory.newJPanel();
        addPanel.setLayout(new BorderLayout(5, 5));
        mainPanel.add(addPanel, BorderLayout.SOUTH);
        JTextArea instrctions = JFactory.newJTextArea();
        instrctions.setColumns(20);
        instrctions.setText(Messages.getString("LABPRINTS_RESOLUTION_INSTRUCTIONS"));
        addPanel.add(SwingTools.wrapWithTripleBorder(instrctions, 4), BorderLayout.CENTER);
        // Subclass hook: the instructions text always shows, the button row only when the hook
        // returns non-null.
        JComponent sp = getSpecialPanel();
        if (sp != null) {

            addPanel.add(sp, BorderLayout.SOUTH);
        }


        JPanel topPannel = JFactory.newJPanel();
        topPannel.setLayout(new BorderLayout(5, 5));
        JComponent sm = getSpecialMessage();
        if (sm != null) topPannel.add(sm, BorderLayout.NORTH);
        // Blank text reserves space for the label until updateOrderInfo has an order to report.
        orderInfo = new JLabel("            ");


        topPannel.add(SwingTools.wrapWithTripleBorder(orderInfo, 16), BorderLayout.CENTER);
        mainPanel.add(topPannel, BorderLayout.NORTH);
        // The renderer is set before the combos are filled.
        products.setRenderer(getProductListcellRenderer());


        // Filled before any listener exists, so the initial population fires no property events.
        buildCategoryCombo();
        numberOfSetsChangeListene = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // The old value 0 never equals the spinner value (minimum 1), so the event is
                // always delivered.
                int sets = ((SpinnerNumberModel) ((JSpinner) e.getSource()).getModel()).getNumber().intValue();

                firePropertyChange(kNumberOfSets, 0, sets);
                updateOrderInfo();
            }
        };
        numberOfCopiesChangeListene = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                int copies = ((SpinnerNumberModel) ((JSpinner) e.getSource()).getModel()).getNumber().intValue();


                firePropertyChange(kQuantitChaged, 0, copies);
                updateOrderInfo();
            }
        };
        // Acts only on the SELECTED half of the item event pair. Listeners are detached during the
        // rebuild so that clearing and refilling paper and products does not re-enter these
        // handlers.
        proofTypeItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {

                boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
                if (selected) {
                    disableListners();

                    buildPaperCombo();

                    enbaleListners();
                }


            }
        };
        paperItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
                if (selected) {
                    disableListners();

                    // The protected buildProductCombo also calls productChanged, which reports the
                    // new size even though productsItemListener is detached at that moment.
                    buildProductCombo();
                    enbaleListners();
                }

            }
        };
        productsItemListener = new ItemListener() {
            // Runs on both SELECTED and DESELECTED events, each time reporting whatever is
            // selected now.
            public void itemStateChanged(ItemEvent evt) {

                productChanged();
            }
        };
        // With listeners attached, the combo selections made in setUI cascade through the rebuild
        // handlers, so the default product ends up selected and reported.
        enbaleListners();
        if (getDefaultProduct() != null)
            setUI(getDefaultProduct());
        updateOrderInfo();
        add(mainPanel);

    }

    /**
     * Shows a product as its name followed by its formatted price in brackets, highlighting the
     * row only when selected. String values such as category names are shown as they are, and null
     * as spaces so an empty row keeps its height. A new JLabel is built on every call.
     */
    public static ListCellRenderer getProductListcellRenderer() {
        return new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {

                JLabel name;
                if (value != null && value instanceof PrintProduct) {
                    String pname = ((PrintProduct) value).getName();


                    name = new JLabel("   " + pname + "  (" + PrintsUtils.formatPrintPrice(((PrintProduct) value).getPrice()) + ")");

                    if (isSelected) {
                        name.setOpaque(true);
                        name.setBackground(list.getSelectionBackground());
                    }


                } else {

                    name = new JLabel(value != null ? (String) value : "               ");
                }
                return name;
            }
        };
    }

    public BaseLabPrintPanel getLabPrintPanel() {
        return labPrintPanel;
    }

    /**
     * Shows the total number of prints in the order through a MessageFormat pattern; with no order
     * the label keeps its previous text.
     */
    public void updateOrderInfo() {
        if (getLabPrintPanel().getOrder() != null) {
            String text = Messages.getString("LABPRINTS_TOTAL_IMAGES");
            text = MessageFormat.format(text, Integer.valueOf(getLabPrintPanel().getOrder().getNumberOfprintsInorder()));
            orderInfo.setText(text);
        }
    }


    /**
     * The null old value means the event is delivered even when the same product is reported twice
     * in a row; a null product is not reported.
     */
    protected void productChanged(PrintProduct current) {
        if (current != null)
            firePropertyChange(kProductChaged, null, current);
    }


    /**
     * Loads the item's product into the combos, then its quantity into the copies spinner; the
     * spinner fires kQuantitChaged only if the value actually changes.
     */
    public void imageSwitched(PrintOrderItem item) {
        setUI(item.getPrintProduct());

        numberOfCopies.setValue(new Integer(item.getQuantity()));
    }

    /**
     * Returns the selected product as a map, or else the default product map, which may itself be
     * null.
     */
    public Map getCurrentProduct() {

        if (products != null && products.getSelectedItem() != null) {
            return ((PrintProduct) products.getSelectedItem()).toMap();
        } else return getDefaultProduct();

    }

    /**
     * Set by subclasses during loadProducts and used by init to preselect a product.
     */
    private Map defaultProduct;

    public Map getDefaultProduct() {
        return defaultProduct;
    }

    public void setDefaultProduct(Map product) {
        defaultProduct = product;
    }

    /**
     * Must be paired with disableListners: Swing keeps duplicate registrations, so calling this
     * twice without removing first would deliver each event twice.
     */
    protected void enbaleListners() {
        numberOfCopies.addChangeListener(numberOfCopiesChangeListene);
        numberOfSets.addChangeListener(numberOfSetsChangeListene);


        printType.addItemListener(proofTypeItemListener);

        paper.addItemListener(paperItemListener);


        products.addItemListener(productsItemListener);


    }

    protected void disableListners() {
        numberOfCopies.removeChangeListener(numberOfCopiesChangeListene);
        numberOfSets.removeChangeListener(numberOfSetsChangeListene);

        printType.removeItemListener(proofTypeItemListener);

        paper.removeItemListener(paperItemListener);


        products.removeItemListener(productsItemListener);

    }


    public void propertyChange(PropertyChangeEvent e) {


    }

    protected void buildCategoryCombo() {
        buildCategoryCombo(printProducts, printType, paper, products);

        repaint();
    }

    /**
     * Fills printType with each distinct category1 in list order, selects the first, and cascades
     * into the paper and product combos. setSelectedIndex(0) throws when the combo is empty, so
     * the product list must not be empty.
     */
    public static void buildCategoryCombo(ArrayList<PrintProduct> printProducts, JComboBox printType, JComboBox paper, JComboBox products) {
        printType.removeAllItems();
        printType.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
        ArrayList<String> seen = new ArrayList<String>();
        for (PrintProduct p : printProducts) {

            if (!seen.contains(p.getCategory1())) {
                seen.add(p.getCategory1());
                printType.addItem(p.getCategory1());
            }
        }

        printType.setSelectedIndex(0);
        buildPaperCombo(printProducts, printType, paper, products);

    }

    protected void buildPaperCombo() {
        buildPaperCombo(printProducts, printType, paper, products);
        repaint();
    }

    /**
     * Lists each distinct category2 among the products whose category1 matches the selected type,
     * ignoring case, then selects the first and rebuilds the products. Example: with type Prints
     * and products Prints/Glossy, Prints/Matte, Prints/Glossy, the paper entries are Glossy,
     * Matte.
     */
    public static void buildPaperCombo(ArrayList<PrintProduct> printProducts, JComboBox printType, JComboBox paper, JComboBox products) {
        paper.removeAllItems();
        ArrayList<String> seen = new ArrayList<String>();
        String cat = (String) printType.getSelectedItem();
        for (PrintProduct p : printProducts) {

            if (cat.equalsIgnoreCase(p.getCategory1())) {

                if (!seen.contains(p.getCategory2())) {
                    seen.add(p.getCategory2());
                    paper.addItem(p.getCategory2());
                }
            }
        }

        paper.setSelectedIndex(0);
        buildProductCombo(printProducts, printType, paper, products);

    }

    protected void buildProductCombo() {
        buildProductCombo(printProducts, printType, paper, products);
        repaint();
        productChanged();
    }

    public static void buildProductCombo(ArrayList<PrintProduct> printProducts, JComboBox printType, JComboBox paper, JComboBox products) {
        // Captured before removeAllItems so that a product with the same name can be reselected
        // once the list is rebuilt.
        PrintProduct current = (PrintProduct) products.getSelectedItem();
        PrintProduct prefSelection = null;
        products.removeAllItems();
        ArrayList<PrintProduct> seen = new ArrayList<PrintProduct>();
        String cat = (String) printType.getSelectedItem();
        String thePaper = (String) paper.getSelectedItem();
        for (PrintProduct p : printProducts) {


            // Keeps only products whose type and paper both match the current selections, ignoring
            // case.
            if (cat.equalsIgnoreCase(p.getCategory1()) && thePaper.equalsIgnoreCase(p.getCategory2())) {

                if (!seen.contains(p.getCategory2())) {
                    seen.add(p);
                    products.addItem(p);
                    // keep the previously selected product selected if it is still offered
                    if (current != null) {
                        if (current.getName().equalsIgnoreCase(p.getName())) {
                            prefSelection = p;
                        }
                    }
                }
            }
        }
        // Example: if 4x6 was selected and the new paper also offers 4x6, that entry stays
        // selected. If the new paper does not offer it, the first (cheapest) product is chosen.
        if (prefSelection == null)
            products.setSelectedIndex(0);
        else {
            products.setSelectedItem(prefSelection);
        }
    }

    protected void productChanged() {
        productChanged((PrintProduct) products.getSelectedItem());
    }


    /**
     * Selects the map's category1 and then its category2, then the first listed product that
     * equals the map. With listeners attached, each selection triggers the rebuild handlers, so
     * the paper and size combos are refilled before the loop searches them.
     */
    protected void setUI(Map product) {
        printType.setSelectedItem(product.get("category1"));
        paper.setSelectedItem(product.get("category2"));
        for (int i = 0; i < products.getModel().getSize(); i++) {
            if (((PrintProduct) products.getModel().getElementAt(i)).equals(product)) {
                products.setSelectedItem(((PrintProduct) products.getModel().getElementAt(i)));
                break;
            }
        }


        repaint();

    }
}
