/*
 * Book whose first four pages, indexes 0 to 3, are the start page, the end page, and the reverse
 * sides of the front and back covers.
 */
package com.bridevik.photobook.domain;

public class InternalBook extends Book {
    public Page getStartPage( ) { return getPage( 0 ); }
    public Page getEndPage( ) { return getPage( 1 ); }
    public Page getFrontCoverReverse( ) { return getPage( 2 ); }
    public Page getBackCoverReverse( ) { return getPage( 3 ); }
}
