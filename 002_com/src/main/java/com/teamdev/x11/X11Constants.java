/*
 * Names numeric values of the X11 core protocol and Xlib for Java code: request arguments, event
 * type codes, bit masks for events, modifiers, buttons, window attributes, window configuration,
 * GCs and keyboard control, and small enumerations for modes, states and styles. Nothing here
 * computes anything. The values are passed to the X11 wrappers or compared with the results native
 * calls return. Apart from NO_EVENT_MASK, the masks in each group are distinct powers of two and
 * combine with bitwise OR, while the enumerations are codes to be used one at a time.
 */
package com.teamdev.x11;

/**
 * Interface fields are implicitly public static final, and these initializers are constant
 * expressions, so javac copies the values into every class that uses them; changing one means
 * recompiling those classes. A class can implement this interface to use the names unqualified.
 */
public interface X11Constants {

  /**
   * Together with the next constant, gives protocol major version 11 and minor revision 0.
   */
  public static final int   X_PROTOCOL                  = 11;
  public static final int   X_PROTOCOL_REVISION         = 0;

  /**
   * Many names below share 0 or 1. NONE, COPY_FROM_PARENT, POINTER_WINDOW, ANY_KEY, CURRENT_TIME
   * and others are all 0, so a received number cannot be mapped back to one name; the argument it
   * fills decides its meaning.
   */
  public static final long  NONE                        = 0L;
  public static final long  PARENT_RELATIVE             = 1L;
  public static final long  COPY_FROM_PARENT            = 0L;
  public static final long  POINTER_WINDOW              = 0L;
  /**
   * INPUT_FOCUS and POINTER_ROOT are both 1. The first is a destination for sent events, the
   * second a target for input focus.
   */
  public static final long  INPUT_FOCUS                 = 1L;
  public static final long  POINTER_ROOT                = 1L;
  public static final long  ANY_PROPERTY_TYPE           = 0L;
  public static final long  ANY_KEY                     = 0L;
  public static final long  ANY_BUTTON                  = 0L;
  public static final long  ALL_TEMPORARY               = 0L;
  /**
   * CURRENT_TIME 0 stands for the server's current time in place of a real timestamp.
   */
  public static final long  CURRENT_TIME                = 0L;
  public static final long  NO_SYMBOL                   = 0L;

  // Event masks
  public static final long  NO_EVENT_MASK               = 0L;
  /**
   * Event selection bits: bit n is 1L << n, from KEY_PRESS_MASK (n = 0) to OWNER_GRAB_BUTTON_MASK
   * (n = 24). For example, KEY_PRESS_MASK | EXPOSURE_MASK = 1 + 32768 = 32769 selects both key
   * presses and exposures.
   */
  public static final long  KEY_PRESS_MASK              = 1L;
  public static final long  KEY_RELEASE_MASK            = 2L;
  public static final long  BUTTON_PRESS_MASK           = 4L;
  public static final long  BUTTON_RELEASE_MASK         = 8L;
  public static final long  ENTER_WINDOW_MASK           = 16L;
  public static final long  LEAVE_WINDOW_MASK           = 32L;
  public static final long  POINTER_MOTION_MASK         = 64L;
  public static final long  POINTER_MOTION_HINT_MASK    = 128L;
  /**
   * BUTTON1_MOTION_MASK through BUTTON5_MOTION_MASK have the same numbers as BUTTON1_MASK through
   * BUTTON5_MASK below. These are long event selection bits, while those are int state bits, so
   * mixing them compiles but selects something different.
   */
  public static final long  BUTTON1_MOTION_MASK         = 256L;
  public static final long  BUTTON2_MOTION_MASK         = 512L;
  public static final long  BUTTON3_MOTION_MASK         = 1024L;
  public static final long  BUTTON4_MOTION_MASK         = 2048L;
  public static final long  BUTTON5_MOTION_MASK         = 4096L;
  public static final long  BUTTON_MOTION_MASK          = 8192L;
  public static final long  KEYMAP_STATE_MASK           = 16384L;
  public static final long  EXPOSURE_MASK               = 32768L;
  public static final long  VISIBILITY_CHANGE_MASK      = 65536L;
  /**
   * STRUCTURE_NOTIFY_MASK reports changes to the window itself and SUBSTRUCTURE_NOTIFY_MASK
   * changes to its children. SUBSTRUCTURE_REDIRECT_MASK diverts the children's map and configure
   * requests, and only one client at a time can select it on a window.
   */
  public static final long  STRUCTURE_NOTIFY_MASK       = 131072L;
  public static final long  RESIZE_REDIRECT_MASK        = 262144L;
  public static final long  SUBSTRUCTURE_NOTIFY_MASK    = 524288L;
  public static final long  SUBSTRUCTURE_REDIRECT_MASK  = 1048576L;
  public static final long  FOCUS_CHANGE_MASK           = 2097152L;
  public static final long  PROPERTY_CHANGE_MASK        = 4194304L;
  public static final long  COLORMAP_CHANGE_MASK        = 8388608L;
  /**
   * All 25 selection bits ORed together give 2^25 - 1 = 33554431; NO_EVENT_MASK adds nothing to an
   * OR.
   */
  public static final long  OWNER_GRAB_BUTTON_MASK      = 16777216L;

  // Events
  public static final int   KeyPress                    = 2;
  /**
   * Event type codes run from KeyPress = 2 to GenericEvent = 35, and no constant here uses 0 or 1.
   * These type numbers are unrelated to the selection masks above: KeyPress is 2 while
   * KEY_PRESS_MASK is 1.
   */
  public static final int   KeyRelease                  = 3;
  public static final int   ButtonPress                 = 4;
  public static final int   ButtonRelease               = 5;
  public static final int   MotionNotify                = 6;
  public static final int   EnterNotify                 = 7;
  public static final int   LeaveNotify                 = 8;
  public static final int   FocusIn                     = 9;
  public static final int   FocusOut                    = 10;
  public static final int   KeymapNotify                = 11;
  /**
   * Expose 12 is the type delivered when EXPOSURE_MASK 32768 is selected, so a redraw loop
   * compares an event's type with Expose, never with the mask.
   */
  public static final int   Expose                      = 12;
  public static final int   GraphicsExpose              = 13;
  public static final int   NoExpose                    = 14;
  public static final int   VisibilityNotify            = 15;
  public static final int   CreateNotify                = 16;
  public static final int   DestroyNotify               = 17;
  public static final int   UnmapNotify                 = 18;
  public static final int   MapNotify                   = 19;
  public static final int   MapRequest                  = 20;
  public static final int   ReparentNotify              = 21;
  public static final int   ConfigureNotify             = 22;
  public static final int   ConfigureRequest            = 23;
  public static final int   GravityNotify               = 24;
  public static final int   ResizeRequest               = 25;
  public static final int   CirculateNotify             = 26;
  public static final int   CirculateRequest            = 27;
  public static final int   PropertyNotify              = 28;
  public static final int   SelectionClear              = 29;
  public static final int   SelectionRequest            = 30;
  public static final int   SelectionNotify             = 31;
  public static final int   ColormapNotify              = 32;
  /**
   * ClientMessage 33 is the type for application-defined messages, such as events built by hand
   * and passed to X11.sendEvent.
   */
  public static final int   ClientMessage               = 33;
  public static final int   MappingNotify               = 34;
  public static final int   GenericEvent                = 35;

  // Modifier masks
  public static final int   SHIFT_MASK                  = 1;
  /**
   * Each modifier mask equals 1 << its index below. For example, CONTROL_MAP_IND 2 gives 1 << 2 =
   * 4 = CONTROL_MASK, and MOD5_MAP_IND 7 gives 128.
   */
  public static final int   LOCK_MASK                   = 2;
  public static final int   CONTROL_MASK                = 4;
  public static final int   MOD1_MASK                   = 8;
  public static final int   MOD2_MASK                   = 16;
  public static final int   MOD3_MASK                   = 32;
  public static final int   MOD4_MASK                   = 64;
  public static final int   MOD5_MASK                   = 128;

  // Modifier indices
  public static final int   SHIFT_MAP_IND               = 0;
  /**
   * Indices 0 to 7 pick the rows of a modifier mapping, in the same order as the masks above.
   */
  public static final int   LOCK_MAP_IND                = 1;
  public static final int   CONTROL_MAP_IND             = 2;
  public static final int   MOD1_MAP_IND                = 3;
  public static final int   MOD2_MAP_IND                = 4;
  public static final int   MOD3_MAP_IND                = 5;
  public static final int   MOD4_MAP_IND                = 6;
  public static final int   MOD5_MAP_IND                = 7;

  // Button masks
  public static final int   BUTTON1_MASK                = 256;
  /**
   * Button state bits sit above the eight modifier bits: BUTTONn_MASK = 1 << (n + 7), so
   * BUTTON3_MASK = 1 << 10 = 1024. A state of 4 | 256 = 260 means Control is held with button 1
   * down.
   */
  public static final int   BUTTON2_MASK                = 512;
  public static final int   BUTTON3_MASK                = 1024;
  public static final int   BUTTON4_MASK                = 2048;
  public static final int   BUTTON5_MASK                = 4096;
  /**
   * ANY_MOD_MASK 32768 is bit 15. It is passed in place of a modifier set so that a grab matches
   * any combination.
   */
  public static final int   ANY_MOD_MASK                = 32768;

  // Buttons
  public static final int   BUTTON1                     = 1;
  /**
   * Button numbers start at 1; 0 is ANY_BUTTON above, which matches any button.
   */
  public static final int   BUTTON2                     = 2;
  public static final int   BUTTON3                     = 3;
  public static final int   BUTTON4                     = 4;
  public static final int   BUTTON5                     = 5;

  // Notify
  public static final int   NOTIFY_NORMAL               = 0;
  /**
   * Crossing and focus modes 0 to 3.
   */
  public static final int   NOTIFY_GRAB                 = 1;
  public static final int   NOTIFY_UNGRAB               = 2;
  public static final int   NOTIFY_WHILE_GRABBED        = 3;

  /**
   * NOTIFY_HINT has the same value 1 as NOTIFY_GRAB but belongs to motion events, where it says
   * only a hint was sent.
   */
  public static final int   NOTIFY_HINT                 = 1;

  /**
   * Detail codes 0 to 7 say how the pointer or focus moved relative to the window. For example,
   * NOTIFY_INFERIOR 2 means it moved to or from a child.
   */
  public static final int   NOTIFY_ANCESTOR             = 0;
  public static final int   NOTIFY_VIRTUAL              = 1;
  public static final int   NOTIFY_INFERIOR             = 2;
  public static final int   NOTIFY_NONLINEAR            = 3;
  public static final int   NOTIFY_NONLINEAR_VIRTUAL    = 4;
  public static final int   NOTIFY_POINTER              = 5;
  public static final int   NOTIFY_POINTER_ROOT         = 6;
  public static final int   NOTIFY_DETAIL_NONE          = 7;

  // Visibility
  public static final int   VISIBILITY_UNOBSCURED       = 0;
  /**
   * Visibility states go from fully visible at 0 to fully hidden at 2.
   */
  public static final int   VISIBILITY_PARTIALLY_OBSCURED = 1;
  public static final int   VISIBILITY_FULLY_OBSCURED   = 2;

  // Circulate placing
  public static final int   CIRCULATE_PLACE_ON_TOP      = 0;
  /**
   * Where a circulated window ends up in the stacking order.
   */
  public static final int   CIRCULATE_PLACE_ON_BOTTOM   = 1;

  // Protocol families
  public static final int   FAMILY_INTERNET             = 0;
  /**
   * Address families for host access lists; internet is 0.
   */
  public static final int   FAMILY_DECNET               = 1;
  public static final int   FAMILY_CHAOS                = 2;

  // Property state
  public static final int   PROPERTY_NEW_VALUE          = 0;
  /**
   * PropertyNotify states: a new value at 0 or a deletion at 1.
   */
  public static final int   PROPERTY_DELETE             = 1;

  // Colormap state
  public static final int   COLORMAP_UNINSTALLED        = 0;
  /**
   * ColormapNotify states.
   */
  public static final int   COLORMAP_INSTALLED          = 1;

  // GrabMode
  public static final int   GRAB_MODE_SYNC              = 0;
  /**
   * Grab modes: SYNC freezes event processing until it is released, while ASYNC lets processing go
   * on.
   */
  public static final int   GRAB_MODE_ASYNC             = 1;

  // Grab status
  public static final int   GRAB_SUCCESS                = 0;
  /**
   * Results of grab requests; only GRAB_SUCCESS 0 means the grab took effect.
   */
  public static final int   ALREADY_GRABBED             = 1;
  public static final int   GRAB_INVALID_TIME           = 2;
  public static final int   GRAB_NOT_VIEWABLE           = 3;
  public static final int   GRAB_FROZEN                 = 4;

  // Allow events modes
  public static final int   ASYNC_POINTER               = 0;
  /**
   * Modes for releasing frozen devices: pointer modes take 0 to 2, keyboard modes 3 to 5, and
   * modes for both devices 6 and 7.
   */
  public static final int   SYNC_POINTER                = 1;
  public static final int   REPLAY_POINTER              = 2;
  public static final int   ASYNC_KEYBOARD              = 3;
  public static final int   SYNC_KEYBOARD               = 4;
  public static final int   REPLAY_KEYBOARD             = 5;
  public static final int   ASYNC_BOTH                  = 6;
  public static final int   SYNC_BOTH                   = 7;

  // Input focus revert
  public static final int   REVERT_TO_NONE              = 0;
  /**
   * Where focus goes when the focus window becomes unviewable.
   */
  public static final int   REVERT_TO_POINTER_ROOT      = 1;
  public static final int   REVERT_TO_PARENT            = 2;

  // Status
  public static final int   STATUS_BAD_REQUEST          = 0;
  /**
   * These status codes run 0 to 2 and are numbered apart from the error codes below, where
   * BAD_WINDOW is 3. A value must be compared against the set it came from.
   */
  public static final int   STATUS_BAD_VALUE            = 1;
  public static final int   STATUS_BAD_WINDOW           = 2;

  // Error codes
  public static final int   SUCCESS                     = 0;
  /**
   * Core error codes run 0 to 17, with 0 for success. Codes 128 through 255, which is 128 codes,
   * belong to extensions.
   */
  public static final int   BAD_REQUEST                 = 1;
  public static final int   BAD_VALUE                   = 2;
  public static final int   BAD_WINDOW                  = 3;
  public static final int   BAD_PIXMAP                  = 4;
  public static final int   BAD_ATOM                    = 5;
  public static final int   BAD_CURSOR                  = 6;
  public static final int   BAD_FONT                    = 7;
  public static final int   BAD_MATCH                   = 8;
  public static final int   BAD_DRAWABLE                = 9;
  public static final int   BAD_ACCESS                  = 10;
  public static final int   BAD_ALLOC                   = 11;
  public static final int   BAD_COLOR                   = 12;
  public static final int   BAD_GC                      = 13;
  public static final int   BAD_ID_CHOICE               = 14;
  public static final int   BAD_NAME                    = 15;
  public static final int   BAD_LENGTH                  = 16;
  public static final int   BAD_IMPLEMENTATION          = 17;
  public static final int   FIRST_EXTENSION_ERROR       = 128;
  public static final int   LAST_EXTENSION_ERROR        = 255;

  // Window
  public static final int   INPUT_OUTPUT                = 1;
  /**
   * Window classes used when creating a window; COPY_FROM_PARENT 0 takes the parent's class.
   */
  public static final int   INPUT_ONLY                  = 2;

  // Window attribute masks
  public static final long  CWBackPixmap                = 1L;
  /**
   * Attribute value-mask bits 1L << 0 to 1L << 14 choose which attribute fields a request reads.
   * For example, CWBackPixel | CWEventMask = 2 + 2048 = 2050 sets only the background pixel and
   * the event mask.
   */
  public static final long  CWBackPixel                 = 2L;
  public static final long  CWBorderPixmap              = 4L;
  public static final long  CWBorderPixel               = 8L;
  public static final long  CWBitGravity                = 16L;
  public static final long  CWWinGravity                = 32L;
  public static final long  CWBackingStore              = 64L;
  public static final long  CWBackingPlanes             = 128L;
  public static final long  CWBackingPixel              = 256L;
  /**
   * Selects the override-redirect attribute, which keeps a window manager from intercepting how
   * that window is mapped and configured.
   */
  public static final long  CWOverrideRedirect          = 512L;
  public static final long  CWSaveUnder                 = 1024L;
  public static final long  CWEventMask                 = 2048L;
  public static final long  CWDontPropagate             = 4096L;
  public static final long  CWColormap                  = 8192L;
  public static final long  CWCursor                    = 16384L;

  // Window configuration masks
  public static final int   CWX                         = 1;
  /**
   * Configuration value-mask bits 1 << 0 to 1 << 6. For example, CWX | CWY | CWWidth | CWHeight =
   * 15 moves and resizes a window. The numbers overlap the attribute bits above (CWX and
   * CWBackPixmap are both 1), so each mask goes only with its own request.
   */
  public static final int   CWY                         = 2;
  public static final int   CWWidth                     = 4;
  public static final int   CWHeight                    = 8;
  public static final int   CWBorderWidth               = 16;
  public static final int   CWSibling                   = 32;
  public static final int   CWStackMode                 = 64;

  // Gravity
  public static final int   FORGET_GRAVITY              = 0;
  /**
   * Gravity codes 0 to 10 say where window contents or child windows are placed when their parent
   * is resized.
   */
  public static final int   NORTH_WEST_GRAVITY          = 1;
  public static final int   NORTH_GRAVITY               = 2;
  public static final int   NORTH_EAST_GRAVITY          = 3;
  public static final int   WEST_GRAVITY                = 4;
  public static final int   CENTER_GRAVITY              = 5;
  public static final int   EAST_GRAVITY                = 6;
  public static final int   SOUTH_WEST_GRAVITY          = 7;
  public static final int   SOUTH_GRAVITY               = 8;
  public static final int   SOUTH_EAST_GRAVITY          = 9;
  public static final int   STATIC_GRAVITY              = 10;

  /**
   * Reuses 0 as a window gravity meaning that children are unmapped on resize instead of moved.
   */
  public static final int   UNMAP_GRAVITY               = 0;

  // Backing store
  public static final int   NOT_USEFUL                  = 0;
  /**
   * Backing-store hints: never, only while mapped, or always.
   */
  public static final int   WHEN_MAPPED                 = 1;
  public static final int   ALWAYS                      = 2;

  // Map state
  public static final int   IS_UNMAPPED                 = 0;
  /**
   * IS_UNVIEWABLE 1 means the window is mapped but an ancestor is not, so it cannot be seen.
   */
  public static final int   IS_UNVIEWABLE               = 1;
  public static final int   IS_VIEWABLE                 = 2;

  // Save set
  public static final int   SET_MODE_INSERT             = 0;
  /**
   * Save-set change modes.
   */
  public static final int   SET_MODE_DELETE             = 1;

  // Close down mode
  public static final int   DESTROY_ALL                 = 0;
  /**
   * What happens to a client's resources when its connection closes.
   */
  public static final int   RETAIN_PERMANENT            = 1;
  public static final int   RETAIN_TEMPORARY            = 2;

  // StackMode
  public static final int   STACK_MODE_ABOVE            = 0;
  /**
   * Stacking modes. TOPIF, BOTTOMIF and OPPOSITE move the window only when a sibling overlaps it.
   */
  public static final int   STACK_MODE_BELOW            = 1;
  public static final int   STACK_MODE_TOPIF            = 2;
  public static final int   STACK_MODE_BOTTOMIF         = 3;
  public static final int   STACK_MODE_OPPOSITE         = 4;

  // Circulate
  public static final int   CIRCULATE_RAISE_LOWEST      = 0;
  /**
   * Circulate directions.
   */
  public static final int   CIRCULATE_LOWER_HIGHEST     = 1;

  // PropertyMode
  public static final int   PROP_MODE_REPLACE           = 0;
  /**
   * How new property data joins the old data: replace it, add before it, or add after it.
   */
  public static final int   PROP_MODE_PREPEND           = 1;
  public static final int   PROP_MODE_APPEND            = 2;

  // Graphics functions
  public static final int   GX_CLEAR                    = 0;
  /**
   * The 16 raster operations 0 to 15. The four bits of each value give the result for the four
   * source/destination pairs, so GX_CLEAR 0 always yields zero bits, GX_SET 15 always yields one
   * bits, and GX_XOR 6 is binary 0110.
   */
  public static final int   GX_AND                      = 1;
  public static final int   GX_AND_REVERSE              = 2;
  public static final int   GX_COPY                     = 3;
  public static final int   GX_AND_INVERTED             = 4;
  public static final int   GX_NOOP                     = 5;
  public static final int   GX_XOR                      = 6;
  public static final int   GX_OR                       = 7;
  public static final int   GX_NOR                      = 8;
  public static final int   GX_EQUIV                    = 9;
  public static final int   GX_INVERT                   = 10;
  public static final int   GX_OR_REVERSE               = 11;
  public static final int   GX_COPY_INVERTED            = 12;
  public static final int   GX_OR_INVERTED              = 13;
  public static final int   GX_NAND                     = 14;
  public static final int   GX_SET                      = 15;

  // Line style
  public static final int   LINE_STYLE_SOLID            = 0;
  /**
   * Line styles: dashed lines either leave the gaps empty or fill them with the background.
   */
  public static final int   LINE_STYLE_ON_OFF_DASH      = 1;
  public static final int   LINE_STYLE_DOUBLE_DASH      = 2;

  // Cap style
  public static final int   LINE_CAP_STYLE_NOT_LAST     = 0;
  /**
   * Cap styles. NOT_LAST leaves out the final endpoint pixel of zero-width lines.
   */
  public static final int   LINE_CAP_STYLE_BUTT         = 1;
  public static final int   LINE_CAP_STYLE_ROUND        = 2;
  public static final int   LINE_CAP_STYLE_PROJECTING   = 3;

  // Join style
  public static final int   LINE_JOIN_STYLE_MITER       = 0;
  /**
   * Join styles at the corners of wide lines.
   */
  public static final int   LINE_JOIN_STYLE_ROUND       = 1;
  public static final int   LINE_JOIN_STYLE_BEVEL       = 2;

  // Fill style
  public static final int   FILL_SOLID                  = 0;
  /**
   * Fill styles for drawing with a tile or a stipple.
   */
  public static final int   FILL_TILED                  = 1;
  public static final int   FILL_STIPPLED               = 2;
  public static final int   FILL_OPAQUE_STIPPLED        = 3;

  // Fill rule
  public static final int   EVEN_ODD_RULE               = 0;
  /**
   * Polygon fill rules.
   */
  public static final int   WINDING_RULE                = 1;

  // Subwindow mode
  public static final int   CLIP_BY_CHILDREN            = 0;
  /**
   * Whether drawing on a window is clipped by its children or passes over them.
   */
  public static final int   INCLUDE_INFERIORS           = 1;

  // Rectangle ordering
  public static final int   UNSORTED                    = 0;
  /**
   * How clip rectangle lists are ordered; a stronger ordering lets the server skip sorting.
   */
  public static final int   Y_SORTED                    = 1;
  public static final int   YX_SORTED                   = 2;
  public static final int   YX_BANDED                   = 3;

  // Coordinate mode
  public static final int   COORD_MODE_ORIGIN           = 0;
  /**
   * Whether point coordinates are relative to the origin or to the previous point.
   */
  public static final int   COORD_MODE_PREVIOUS         = 1;

  // Polygon shape
  public static final int   PRIMITIVE_SHAPE_COMPLEX     = 0;
  /**
   * Polygon shape hints. CONVEX allows the fastest fill, while COMPLEX assumes nothing.
   */
  public static final int   PRIMITIVE_SHAPE_NON_CONVEX  = 1;
  public static final int   PRIMITIVE_SHAPE_CONVEX      = 2;

  // Arc mode
  public static final int   ARC_CHORD                   = 0;
  /**
   * How an arc is closed when it is filled.
   */
  public static final int   ARC_PIE_SLICE               = 1;

  // GC component masks
  public static final long  GC_FUNCTION                 = 1L;
  /**
   * GC value-mask bits 1L << 0 to 1L << 22. For example, GC_FOREGROUND | GC_LINE_WIDTH = 4 + 16 =
   * 20 changes only the foreground and the line width.
   */
  public static final long  GC_PLANE_MASK               = 2L;
  public static final long  GC_FOREGROUND               = 4L;
  public static final long  GC_BACKGROUND               = 8L;
  public static final long  GC_LINE_WIDTH               = 16L;
  public static final long  GC_LINE_STYLE               = 32L;
  public static final long  GC_CAP_STYLE                = 64L;
  public static final long  GC_JOIN_STYLE               = 128L;
  public static final long  GC_FILL_STYLE               = 256L;
  public static final long  GC_FILL_RULE                = 512L;
  public static final long  GC_TILE                     = 1024L;
  public static final long  GC_STIPPLE                  = 2048L;
  public static final long  GC_TILE_STIP_X_ORIGIN       = 4096L;
  public static final long  GC_TILE_STIP_Y_ORIGIN       = 8192L;
  public static final long  GC_FONT                     = 16384L;
  public static final long  GC_SUBWINDOW_MODE           = 32768L;
  public static final long  GC_GRAPHICS_EXPOSURES       = 65536L;
  public static final long  GC_CLIP_X_ORIGIN            = 131072L;
  public static final long  GC_CLIP_Y_ORIGIN            = 262144L;
  public static final long  GC_CLIP_MASK                = 524288L;
  public static final long  GC_DASH_OFFSET              = 1048576L;
  public static final long  GC_DASH_LIST                = 2097152L;
  public static final long  GC_ARC_MODE                 = 4194304L;

  /**
   * The index of the top GC bit, GC_ARC_MODE 4194304 = 1 << 22. All GC masks ORed give (1L <<
   * (GC_LAST_BIT + 1)) - 1 = 8388607.
   */
  public static final int   GC_LAST_BIT                 = 22;

  // Font direction
  public static final int   FONT_LEFT_TO_RIGHT          = 0;
  /**
   * Text drawing directions.
   */
  public static final int   FONT_RIGHT_TO_LEFT          = 1;

  /**
   * In a text item, 255 marks a font switch instead of a string length.
   */
  public static final int   FONT_CHANGE                 = 255;

  // Image format
  public static final int   XY_BITMAP                   = 0;
  /**
   * Image layouts: one bitmap per plane, or whole pixels packed side by side.
   */
  public static final int   XY_PIXMAP                   = 1;
  public static final int   Z_PIXMAP                    = 2;

  // Color Map
  public static final int   COLOR_MAP_ALLOC_NONE        = 0;
  /**
   * Whether a new colormap starts with every entry allocated to the client that created it.
   */
  public static final int   COLOR_MAP_ALLOC_ALL         = 1;

  // Color flags
  public static final int   DO_RED                      = 1;
  /**
   * Colour component flags combine by OR, so DO_RED | DO_GREEN | DO_BLUE = 7 updates all three.
   */
  public static final int   DO_GREEN                    = 2;
  public static final int   DO_BLUE                     = 4;

  // Best size class
  public static final int   CURSOR_SHAPE                = 0;
  /**
   * Shape classes used when asking for the best size.
   */
  public static final int   TILE_SHAPE                  = 1;
  public static final int   STIPPLE_SHAPE               = 2;

  // Keyboard auto repeat
  public static final int   AUTO_REPEAT_MODE_OFF        = 0;
  /**
   * Keyboard auto-repeat modes.
   */
  public static final int   AUTO_REPEAT_MODE_ON         = 1;
  public static final int   AUTO_REPEAT_MODE_DEFAULT    = 2;

  /**
   * Keyboard LED modes.
   */
  public static final int   LED_MODE_OFF                = 0;
  public static final int   LED_MODE_ON                 = 1;

  // Keyboard control masks
  public static final long  KB_KEY_CLICK_PERCENT        = 1L;
  /**
   * Keyboard control value-mask bits 1L << 0 to 1L << 7. For example, KB_BELL_PERCENT |
   * KB_BELL_PITCH = 2 + 4 = 6 changes only the bell volume and pitch.
   */
  public static final long  KB_BELL_PERCENT             = 2L;
  public static final long  KB_BELL_PITCH               = 4L;
  public static final long  KB_BELL_DURATION            = 8L;
  public static final long  KB_LED                      = 16L;
  public static final long  KB_LED_MODE                 = 32L;
  public static final long  KB_KEY                      = 64L;
  public static final long  KB_AUTO_REPEAT_MODE         = 128L;

  // Mapping status
  public static final int   MAPPING_SUCCESS             = 0;
  /**
   * Results of mapping changes; MAPPING_BUSY 1 means a key or button in use blocked the change.
   */
  public static final int   MAPPING_BUSY                = 1;
  public static final int   MAPPING_FAILED              = 2;

  // Mapping request
  public static final int   MAPPING_MODIFIER            = 0;
  /**
   * The kinds of mapping a MappingNotify event reports.
   */
  public static final int   MAPPING_KEYBOARD            = 1;
  public static final int   MAPPING_POINTER             = 2;

  // Screen saver
  public static final int   DONT_PREFER_BLANKING        = 0;
  /**
   * Screen saver blanking preferences.
   */
  public static final int   PREFER_BLANKING             = 1;
  public static final int   DEFAULT_BLANKING            = 2;

  /**
   * Both values are 0, because a timeout or interval of zero turns that feature off.
   */
  public static final int   DISABLE_SCREEN_SAVER        = 0;
  public static final int   DISABLE_SCREEN_INTERVAL     = 0;

  /**
   * Whether exposures are allowed while the screen saver is on.
   */
  public static final int   DONT_ALLOW_EXPOSURES        = 0;
  public static final int   ALLOW_EXPOSURES             = 1;
  public static final int   DEFAULT_EXPOSURES           = 2;

  /**
   * Forces the screen saver to reset or to activate.
   */
  public static final int   SCREEN_SAVER_RESET          = 0;
  public static final int   SCREEN_SAVER_ACTIVE         = 1;

  // Host access
  public static final int   HOST_INSERT                 = 0;
  /**
   * Changes to the host access list.
   */
  public static final int   HOST_DELETE                 = 1;

  /**
   * Access control switch: ENABLE is 1 and DISABLE is 0.
   */
  public static final int   ACCESS_ENABLE               = 1;
  public static final int   ACCESS_DISABLE              = 0;

  // Visual
  public static final int   STATIC_GRAY                 = 0;
  /**
   * Visual classes 0 to 5. The odd values GRAY_SCALE, PSEUDO_COLOR and DIRECT_COLOR are the
   * dynamic classes, whose colormap entries can be changed.
   */
  public static final int   GRAY_SCALE                  = 1;
  public static final int   STATIC_COLOR                = 2;
  public static final int   PSEUDO_COLOR                = 3;
  public static final int   TRUE_COLOR                  = 4;
  public static final int   DIRECT_COLOR                = 5;

  // Byte order
  public static final int   LSB_FIRST                   = 0;
  /**
   * Byte and bit orders for image data.
   */
  public static final int   MSB_FIRST                   = 1;

}
