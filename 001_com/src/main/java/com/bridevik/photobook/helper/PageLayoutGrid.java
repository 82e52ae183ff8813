/*
 * Divides a book page into a grid of equal cells and puts a picture area with a caption strip
 * under it in each cell. It either builds new Caption and PictureHolder domain objects or moves
 * existing on-screen picture and caption components. makeGrid(BookType, Dimension) lays out empty
 * cells, after which populateGrid creates one Caption and a linked PictureHolder per orientation.
 * makeGrid(contents, page, grid) instead returns a new grid whose cells each hold a
 * PictureCaptionPair; layoutGrid, getContents, getFirstFreeCell and the removal and sibling
 * lookups then work on those cells. Cells are inner objects, so their gap sizes and page reference
 * come from the grid instance that created them.
 */
package com.bridevik.photobook.helper;

import com.dordefen.shared.util.MyGeometry;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class PageLayoutGrid
{
        private static final boolean DEBUG = false;

        /**
         * Cells built by makeGrid(BookType, Dimension), one per grid slot in row-major order;
         * populateGrid walks them to create captions and holders.
         */
        private ArrayList<LayoutCell> layoutCells = null;

        /**
         * Cells built by the contents-based makeGrid, one per PictureCaptionPair. It stays null on
         * a grid that makeGrid did not fill or when contents was empty, and every method that
         * delegates to it needs it set.
         */
        private PageCellList pageCells = null;

        private ProofBookEditorPage page = null;

        // cell gap
        private int hGap = 4;
        /**
         * Both gaps are taken off every side: layoutCells shrinks each cell by hGap and vGap, so a
         * cell loses 2*hGap of width and 2*vGap of height, and getHolderBounds shrinks the picture
         * square by them once more.
         */
        private int vGap = 4;

        // page margin
        private int pageMargin = 36;

        /**
         * Filled by populateGrid in cell order, parallel to captions: holders.get(i) and
         * captions.get(i) come from the same cell and carry each other's IDs. These four fields
         * are transient, so Java serialization skips them.
         */
        private transient Vector<PictureHolder> holders = null;

        private transient Vector<Caption> captions = null;

        /**
         * Columns in width, rows in height; populateGrid sizes its vectors from it.
         */
        private transient Dimension grid = null;

        /**
         * Read by LayoutCell.makeCaption to scale the caption font; only the BookType-based
         * makeGrid sets it.
         */
        private transient BookType bookType = null;

        /**
         * Sets up the empty cell grid for populateGrid. The page size from the book type is
         * converted to screen units and shrunk by pageMargin on every side, so a 600x800 screen
         * page with margin 36 leaves a 528x728 area starting at (36,36).
         */
        public void makeGrid(BookType bookType, Dimension grid)
        {
                this.bookType = bookType;
                this.grid = grid;

                // create cells and layout them on page
                layoutCells = new ArrayList<LayoutCell>(grid.width * grid.height);
                // Creates width*height cells, e.g. 6 for a 3x2 grid, before layoutCells positions
                // them.
                for (int i = 0; i < grid.width * grid.height; ++i)
                    layoutCells.add(new LayoutCell());
                Rectangle pageBounds = new Rectangle(SizeCalculator.translateToScreen(bookType.getCorrectedWidth()), SizeCalculator.translateToScreen(bookType.getCorrectedHeight()));
                pageBounds.grow(-pageMargin, -pageMargin);
                layoutCells(layoutCells, pageBounds, grid);
        }
        
        /**
         * Builds a fresh grid holding one cell per content pair, laid out over the page's book
         * type, and returns it; this instance only records page and grid. The cell list is created
         * from this instance, so the returned grid's cells use this instance's gaps and getPage()
         * value. With empty contents the result has no cell list.
         */
        public PageLayoutGrid makeGrid(List<PictureCaptionPair> contents, ProofBookEditorPage page, Dimension grid)
        {
                this.page = page;
                this.grid = grid;
                
                PageLayoutGrid result = new PageLayoutGrid();

                if (!contents.isEmpty())
                {
                        // create cells and layout them on page
                        result.pageCells = new PageCellList(contents.size());
                        // Cells keep content order, so the n-th pair lands in the n-th slot
                        // counted row by row; the components themselves are not moved here.
                        for (PictureCaptionPair pair : contents)
                        {
                                PageCell cell = new PageCell(pair);
                                result.pageCells.add(cell);
                        }
                        // Page size comes from the book of the page's window, not from the
                        // bookType field.
                        BookType bt = page.getWindow().getBook().getType();
                        Rectangle pageBounds = new Rectangle(SizeCalculator.translateToScreen(bt.getCorrectedWidth()), SizeCalculator.translateToScreen(bt.getCorrectedHeight()));
                        pageBounds.grow(-pageMargin, -pageMargin);
                        layoutCells(result.pageCells, pageBounds, grid);
                }
                return result;
        }

        /**
         * Places the cells row by row in equal slots of pageBounds, then shrinks each by the gaps.
         * Sizes use integer division, so leftover pixels stay unused at the right and bottom: with
         * a 528x728 area and a 3x2 grid each slot is 176x364, cells start at x 36, 212, 388 and y
         * 36, 400, and after shrinking by 4 the first is 168x356 at (40,40). Cells beyond
         * width*height continue in further rows below the area.
         */
        private void layoutCells(ArrayList<? extends Rectangle> cells, Rectangle pageBounds, Dimension grid)
        {
                // fill cell list
                int cellWidth = pageBounds.width / grid.width;
                int cellHeight = pageBounds.height / grid.height;
                int x = pageBounds.x;
                int y = pageBounds.y;

                // i is the 1-based column of the cell being placed; when it reaches grid.width the
                // position wraps to the start of the next row and i is reset to 0 so the increment
                // below makes it 1 again.
                int i = 1;
                for (Rectangle cell : cells ) {
                        cell.setBounds(x, y, cellWidth, cellHeight);

                        // calculate next coordinates
                        if (i == grid.width) {
                                i = 0;
                                x = pageBounds.x;
                                y += cellHeight;
                        } else {
                                x += cellWidth;
                        }
                        // Shrinking after the next position is computed keeps the slot spacing at
                        // the full cellWidth and cellHeight.
                        cell.grow(-hGap, -vGap);
                        i++;
                }
        }

        /**
         * Creates one Caption and one PictureHolder per orientation for the first cells in order.
         * Extra orientations beyond the cell count are ignored, and with fewer orientations the
         * remaining cells get nothing. Needs the BookType-based makeGrid to have run, because it
         * reads grid and layoutCells.
         */
        public void populateGrid(List<Integer> orientations)
        {
                // Now that cells are laid out, we need to link PictureHolder to Caption and vice versa
                holders = new Vector<PictureHolder>(grid.width * grid.height);
                captions = new Vector<Caption>(grid.width * grid.height);
                int i = 1;
                Iterator<Integer> orientationIterator = orientations.iterator();
                for (LayoutCell cell : layoutCells) {
                        // i is the 1-based number of the current cell, so the loop stops once
                        // every orientation has been used.
                        if (i > orientations.size())
                                break;
                        // The caption must exist before makeHolder, which only links the two by ID
                        // when the cell already has a caption.
                        captions.add(cell.makeCaption());
                        holders.add(cell.makeHolder(orientationIterator.next()));
                        i++;
                }
        }
        
        public void layoutGrid(List<PictureCaptionPair> contents)
        {
                layoutGrid(0, contents);
        }

        // fill page cells with contents, clearing the cells left over
        public void layoutGrid(int fromCell, List<PictureCaptionPair> contents)
        {
                // Content pairs are matched to cells one by one from fromCell onward. A null entry
                // still uses up a cell but leaves it as it was; once contents runs out, every
                // later cell is emptied. Entries beyond the last cell are ignored.
                Iterator<PictureCaptionPair> contentIterator = contents.iterator();

                // subList throws IndexOutOfBoundsException when fromCell is negative or larger
                // than the cell count.
                for (PageCell cell : pageCells.subList(fromCell, pageCells.size()))
                {
                        PictureCaptionPair content = null;

                        if (contentIterator.hasNext()) {
                                content = contentIterator.next();
                                // We can safely reuse image objects
                                if (content != null) {
                                        // Skipped when the cell already holds a pair with the same
                                        // image path and caption text, so its components are not
                                        // moved again.
                                        if (!content.equalsTo(cell.getContent())) {
                                                cell.setContent(content);
                                        }
                                }
                        } else {
                                // setContent(null) moves nothing; it only drops the pair.
                                cell.setContent(null);
                        }
                }
        }

        /**
         * Maps each selected picture to its caption and each caption to its picture, so selecting
         * one half of a pair lets the caller act on the other. A component held by no cell adds
         * null to the set, and a null component makes getCell throw.
         */
        public Set<Component> adjustSelectedComponents(ArrayList<Component> components)
        {
                Set<Component> result = new HashSet<Component>();
                for (Component c : components)
                {
                        result.add(pageCells.getSibling(c));
                }
                return result;
        }

        /**
         * Returns null when the picture is in no cell or its pair has no caption.
         */
        public CaptionText getCaptionForPicture(PictureImage picture)
        {
                CaptionText result = null;
                Component c = pageCells.getSibling(picture);
                if (c != null)
                        result = (CaptionText) c;
                return result;
        }

        /**
         * Index into the contents-based cell list, -1 when none is free.
         */
        public int getFirstFreeCell()
        {
                return pageCells.getFirstFreeCell();
        }
        
        public List<PictureCaptionPair> getContents()
        {
                return pageCells.getContents();
        }

        public List<PictureCaptionPair> getContents(int fromCell)
        {
                return pageCells.getContents(fromCell);
        }

        /**
         * Clears the picture or caption half of the pair that holds the component; see
         * PageCellList.removeComponent.
         */
        public void removeComponent(Component component)
        {
                pageCells.removeComponent(component);
        }

        // Class fields
        // getter and setter on HGap field
        public int getHGap()
        {
                return hGap;
        }

        public void setHGap(int gap)
        {
                hGap = gap;
        }
        
        // getter and setter on VGap field
        public int getVGap()
        {
                return vGap;
        }

        public void setVGap(int gap)
        {
                vGap = gap;
        }

        // getter and setter on PageMargin field
        public int getPageMargin()
        {
                return pageMargin;
        }

        public void setPageMargin(int pageMargin)
        {
                this.pageMargin = pageMargin;
        }

        public Vector<PictureHolder> getHolders()
        {
                return holders;
        }

        public void setHolders(Vector<PictureHolder> holders)
        {
                this.holders = holders;
        }

        public Vector<Caption> getCaptions()
        {
                return captions;
        }

        public void setCaptions(Vector<Caption> captions)
        {
                this.captions = captions;
        }

        /**
         * Counts all cells, free or not.
         */
        public int getCellCount()
        {
                return pageCells.size();
        }

        public ProofBookEditorPage getPage()
        {
                return page;
        }

        // Class definitions
        class LayoutCell extends Rectangle
        {
                // user pair for this layout
                private transient Caption caption = null;

                /**
                 * Only makeCaption and makeHolder set these; makeHolder checks caption to decide
                 * whether to link IDs.
                 */
                private transient PictureHolder holder = null;
                
                /**
                 * Caption strip across the full cell width at its bottom, 14 plus a tenth of the
                 * cell height tall. For a 168x356 cell at (40,40) that is 14+35.6, truncated to
                 * 49, so the caption is 168x49 at (40,347).
                 */
                public Caption makeCaption()
                {
                        Caption result = new Caption();

                        // Set dimensions
                        Dimension d = getCaptionDimensions();
                        result.setWidth(d.width);
                        result.setHeight(d.height);
                      
                        // Set position
                        Point p = getCaptionPosition(result);
                        result.setX(p.x);
                        result.setY(p.y);
                        
                        // Set font
                        Font f = result.getDocument().getFont(0);
                        // Font size is 40% of the caption height before scaling for the book type,
                        // e.g. 19.6 for a 49-pixel caption; the starting font is taken from the
                        // new caption's own document.
                        result.setDocument(" ", LayoutHelper.scaleFont(f.deriveFont(result.getHeight() * 0.4F), bookType), Color.BLACK, 2);
                        
                        caption = result;
                        return result;
                }

                public PictureHolder makeHolder(int orientation)
                {
                        PictureHolder result = LayoutHelper.makeDefaultHolder(orientation);
                        
                        if (caption != null)
                        {  
                                // Both get IDs only here, and each stores the other's ID, which is
                                // how populateGrid's holders and captions are paired.
                                caption.setID();
                                result.setID();
                                caption.setPictureID(result.getID());
                                result.setCaptionID(caption.getID());
                        }

                        // Set dimensions and position
                        Rectangle holderBounds = getHolderBounds((int)result.getWidth(), (int)result.getHeight());
                        result.setX(holderBounds.x);
                        result.setY(holderBounds.y);
                        result.setWidth(holderBounds.width);
                        result.setHeight(holderBounds.height);
                        
                        holder = result;
                        return result;
                }

                /**
                 * The picture area is the part of the cell above the caption. A square as large as
                 * the smaller side of that area is centred in it, shrunk by the gaps, and the w by
                 * h picture is fitted inside the square. For a 168x356 cell with a 49-pixel
                 * caption the area is 168x307, the square is 168 wide and becomes 160x160 after
                 * the gaps.
                 */
                protected Rectangle getHolderBounds(int w, int h)
                {
                        // Layout picture with preserving its width/height ratio
                        int minDim = Math.min(width, height - getCaptionDimensions().height);
                        Rectangle square = new Rectangle(minDim, minDim);
                        Rectangle target = MyGeometry.centerOn(square, new Rectangle(x, y, width, height - getCaptionDimensions().height));
                        target.grow(-hGap, -vGap);
                        return MyGeometry.fitInsideRect(new Dimension(w, h), target, true);
                }

                /**
                 * Recomputed on each call from the current bounds; the double is turned into a
                 * Float and truncated by intValue, so 14+0.1*356 gives 49.
                 */
                protected Dimension getCaptionDimensions()
                {
                        Dimension result = new Dimension();
                        result.width = width;
                        result.height = new java.lang.Float(14.0 + (double)height * 0.1).intValue();
                        return result;
                }

                /**
                 * Top-left of the caption strip, directly under the picture area.
                 */
                private Point getCaptionPosition(Caption caption)
                {
                        return new Point(x, y + height - getCaptionDimensions().height);
                }
        }
        
        // Class definitions
        class PageCell extends LayoutCell
        {
                /**
                 * Null or an empty pair means the cell is free; getFirstFreeCell and getContents
                 * rely on isFree.
                 */
                private PictureCaptionPair content = null;

                PageCell() {}
                
                PageCell(PictureCaptionPair content)
                {
                        super();
                        this.content = content;
                }

                public PictureCaptionPair getContent()
                {
                        return content;
                }

                public void removeContent()
                {
                        content = null;
                }

                /**
                 * removePicture and removeCaption need content to be set; they clear one half of
                 * the pair object in place, the same object getContents hands out.
                 */
                public void removePicture()
                {
                        content.picture = null;
                }

                public void removeCaption()
                {
                        content.caption = null;
                }
                
                /**
                 * Moves the parent containers of the new caption and picture to this cell's
                 * caption position and fitted picture position; their sizes are left alone. A
                 * non-null pair must have both halves, since each is dereferenced. A null pair
                 * just empties the cell without moving anything.
                 */
                public void setContent(PictureCaptionPair newContent)
                {
                        if (newContent != null)
                        {
                                newContent.caption.getParent().setLocation(getCaptionPosition(newContent.caption));
                                PictureImage picture = newContent.picture;
                                // The picture's current width and height supply the aspect ratio;
                                // only the location of the fitted bounds is used.
                                Rectangle newHolderBounds = getHolderBounds(picture.getWidth(), picture.getHeight());
                                picture.getParent().setLocation(newHolderBounds.getLocation());
                        }
                        content = newContent;
                }

                /**
                 * Same formula as LayoutCell.getCaptionPosition, for the on-screen CaptionText
                 * type.
                 */
                private Point getCaptionPosition(CaptionText caption)
                {
                        return new Point(x, y + height - getCaptionDimensions().height);
                }

                boolean isFree()
                {
                        return ((content == null) || content.isEmpty());
                }
        }
        
        // Class definitions
        public class PictureCaptionPair
        {
                /**
                 * Public and mutable: PageCell.removePicture and removeCaption set these fields to
                 * null in place.
                 */
                public PictureImage picture = null;
                public CaptionText caption = null;
                /**
                 * Set by PageCellList.getContents to the page of the grid that built the cell
                 * list, and carried over by copy.
                 */
                ProofBookEditorPage page = null;

                public PictureCaptionPair(PictureImage picture, CaptionText caption)
                {
                        this.picture = picture;
                        this.caption = caption;
                }

                public ProofBookEditorPage getPageRef() {
                        return page;
                }
                public void setPageRef(ProofBookEditorPage page) {
                        this.page = page;
                }

                public boolean isEmpty()
                {
                        return ((picture == null) && (caption == null));
                }

                /**
                 * True only when both pairs have picture and caption, the image paths match and
                 * the captions' plain texts match; component identity, positions and page are not
                 * compared. A pair with any half missing is never equal, even to itself.
                 */
                public boolean equalsTo(PictureCaptionPair other)
                {
                        boolean result = false;

                        if ((other != null) && 
                                (this.picture != null) && 
                                (other.picture != null) && 
                                this.picture.getImagePath().equals(other.picture.getImagePath()) &&
                                (this.caption != null) && 
                                (other.caption != null) && 
                                this.caption.getData().getDocument().getPlainText().equals(other.caption.getData().getDocument().getPlainText()))
                                result = true;
                        return result;
                }
                
                /**
                 * Shallow copy: the new pair refers to the same PictureImage and CaptionText
                 * objects and the same page.
                 */
                public PictureCaptionPair copy()
                {
                        PictureCaptionPair result = new PictureCaptionPair(picture, caption);
                        result.page = this.page;
                        return result;
                }
        }
        
        // Class definitions
        class PageCellList extends ArrayList<PageCell>
        {
                PageCellList()
                {
                        super();
                }

                PageCellList(int capacity)
                {
                        super(capacity);
                }

                /**
                 * Returns the other half of the component's pair: the caption for a PictureImage,
                 * the picture for anything else. Null when no cell holds the component or the
                 * other half has been removed.
                 */
                Component getSibling(Component component)
                {
                        Component result = null;
                        PageCell cell = getCell(component);
                        if (cell != null)
                        {
                                if (component instanceof PictureImage)
                                        result = cell.getContent().caption;
                                else
                                        result = cell.getContent().picture;
                        }
                        return result;
                }

                /**
                 * Only PictureImage and CaptionText are accepted; anything else throws. Once both
                 * halves of a pair are gone the cell's content is dropped, making it free. The
                 * component is expected to be held by a cell.
                 */
                void removeComponent(Component component)
                {
                        PageCell cell = getCell(component);
                        if (component instanceof PictureImage)
                                cell.removePicture();
                        else if (component instanceof CaptionText)
                                cell.removeCaption();
                        else
                                throw new RuntimeException("PageCellList works only with PictureImage and CaptionText");
                        if (cell.isFree())
                                cell.removeContent();
                }
                
                /**
                 * Linear search by object identity for the first cell whose pair holds the
                 * component as picture or caption. A null component throws; a component of another
                 * type, or one not found, gives null.
                 */
                PageCell getCell(Component component)
                {
                        PageCell result = null;
                        if (component != null)
                        {
                                if (component instanceof PictureImage || component instanceof CaptionText)
                                {
                                        for (Iterator<PageCell> i = this.iterator(); i.hasNext(); )
                                        {
                                                PageCell cell = i.next();
                                                if (cell.getContent() != null && 
                                                        (cell.getContent().picture == component || cell.getContent().caption == component))
                                                {
                                                        result = cell;
                                                        break;
                                                }
                                        }
                                }
                        }
                        else
                                throw new RuntimeException("PageCellList works only with PictureImage and CaptionText");
                        return result;
                }

                /**
                 * Index of the first cell that is empty or whose pair has neither half, or -1 when
                 * every cell is in use or the list is empty.
                 */
                int getFirstFreeCell()
                {
                        int result = -1;
                        for (Iterator<PageCell> i = this.iterator(); i.hasNext(); )
                        {
                                PageCell cell = i.next();
                                if (cell.isFree())
                                {
                                        result = this.indexOf(cell);
                                        break;
                                }
                        }
                        return result;
                }

                /**
                 * Collects the non-free pairs in cell order, skipping free cells, so cells [A,
                 * free, B] give [A, B]. As a side effect each pair is stamped with the page of the
                 * grid that created this list.
                 */
                List<PictureCaptionPair> getContents()
                {
                        List<PictureCaptionPair> result = new ArrayList<PictureCaptionPair>();
                        for (Iterator<PageCell> i = this.iterator(); i.hasNext(); )
                        {
                                PageCell cell = i.next();
                                if (!cell.isFree()) {
                                        result.add(cell.getContent());
                                        cell.getContent().setPageRef(getPage());
                                }
                        }
                        return result;
                }
                
                /**
                 * Same as getContents but starts at fromCell; subList throws for an index outside
                 * 0..size.
                 */
                public List<PictureCaptionPair> getContents(int fromCell)
                {
                        List<PictureCaptionPair> result = new ArrayList<PictureCaptionPair>();
                        for (Iterator<PageCell> i = this.subList(fromCell, this.size()).iterator(); i.hasNext(); )
                        {
                                PageCell cell = i.next();
                                if (!cell.isFree()) {
                                        result.add(cell.getContent());
                                        cell.getContent().setPageRef(getPage());
                                }
                        }
                        return result;
                }
        }
}
