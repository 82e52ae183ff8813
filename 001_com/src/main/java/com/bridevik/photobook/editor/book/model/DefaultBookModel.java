package com.bridevik.photobook.editor.book.model;

/**
 * DefaultBookModel: Default Book Model to take care of soft cover Book where spread pages can be any pages
 * 
 * 
 */
public class DefaultBookModel extends BookModel {

}
