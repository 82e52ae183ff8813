package com.bridevik.swing;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * ImageView whose picture can be replaced by dropping an image file on it and dragged out as
 * its file. Dropping one file loads it and fires "updatefilename"; dropping several fires
 * SmartImageView.kImageListDropped with the list of files.
 */
public class DragableImageView extends ImageView {
	private static final long serialVersionUID = 1L;

	public DragableImageView(Dimension size, File file, BufferedImage image, int rotation) {
		super(size, file, image, rotation);
		setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			public boolean canImport(TransferSupport support) {
				return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			}

			public boolean importData(TransferSupport support) {
				try {
					List files = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					if (files.size() == 1) {
						File old = GetFile();
						SetFile((File) files.get(0));
						firePropertyChange("updatefilename", old, GetFile());
					}
					else if (files.size() > 1) {
						firePropertyChange(SmartImageView.kImageListDropped, DragableImageView.this, files);
					}
					return true;
				}
				catch (Exception e) {
					return false;
				}
			}

			public int getSourceActions(JComponent c) {
				return COPY;
			}

			protected Transferable createTransferable(JComponent c) {
				final File f = GetFile();
				if (f == null) return null;
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] { DataFlavor.javaFileListFlavor };
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.javaFileListFlavor.equals(flavor);
					}

					public Object getTransferData(DataFlavor flavor) {
						return java.util.Collections.singletonList(f);
					}
				};
			}
		});
		addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				getTransferHandler().exportAsDrag(DragableImageView.this, e, TransferHandler.COPY);
			}
		});
	}
}
