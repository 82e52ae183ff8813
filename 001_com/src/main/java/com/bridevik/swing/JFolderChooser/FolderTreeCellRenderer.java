/*
 * Renders each tree row as a transparent panel holding an optional checkbox followed by the
 * default tree label. For MyShellFolder nodes, the label's icon and name come from the current
 * FileView.
 */
package com.bridevik.swing.JFolderChooser;

import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FolderTreeCellRenderer extends DefaultTreeCellRenderer {
    private FileView fv;
    /**
     * When true, each rendered row starts with a newly created checkbox.
     */
    boolean showFolderCheckBox = false;

    public FolderTreeCellRenderer(FileView fv) {
        this(fv, false);
    }

    public FolderTreeCellRenderer(FileView fv, boolean showFolder) {
        this.fv = fv;
        this.showFolderCheckBox = showFolder;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets this label's colours, icon and text first; for MyShellFolder
        // nodes the FileView values below then replace the icon and text.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        JPanel result = new JPanel();
        result.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        result.setOpaque(true);
        result.setBackground(new Color(0, 0, 0, 0));
        if (showFolderCheckBox) {
            JCheckBox cb = new JCheckBox();
            cb.setOpaque(false);
            cb.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 2));
            result.add(cb);
        }
        // Both branches add this same label to the panel; other node types keep what the
        // superclass set.
        if (value instanceof MyShellFolder) {
            MyShellFolder f = (MyShellFolder) value;
            setIcon(f.getIcon(fv));
            setText(f.getName(fv));
            result.add(this);
        } else {
            result.add(this);
        }
        return result;
    }

    public void setFileView(FileView fv) {
        this.fv = fv;
    }
}
