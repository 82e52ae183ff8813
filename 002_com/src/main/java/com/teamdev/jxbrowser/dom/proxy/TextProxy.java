/*
 * Decorates a DOM Text node on top of NodeProxy. Most calls pass straight through to the wrapped
 * node. The two methods that return a new Text node send their result back through the inherited
 * factory, so callers keep getting wrapped objects. Character-data edits such as append, insert,
 * delete and replace act on the wrapped node directly.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Text;

public class TextProxy extends NodeProxy implements Text {

    private final Text text;

    public TextProxy(Text text, DOMFactory factory) {
        super(text, factory);
        this.text = text;
    }

    @Override
    public Text splitText(int offset) {
        // The wrapped node performs the split. The new trailing node it returns is then wrapped by
        // the factory before it reaches the caller.
        return getDomFactory().createText(text.splitText(offset));
    }

    @Override
    public boolean isElementContentWhitespace() {
        return text.isElementContentWhitespace();
    }

    @Override
    public String getWholeText() {
        return text.getWholeText();
    }

    @Override
    public Text replaceWholeText(String content) {
        // As with splitText, the Text node returned by the wrapped call is wrapped by the factory
        // rather than returned as is.
        return getDomFactory().createText(text.replaceWholeText(content));
    }

    @Override
    public String getData() {
        return text.getData();
    }

    @Override
    public void setData(String data) {
        text.setData(data);
    }

    @Override
    public int getLength() {
        return text.getLength();
    }

    @Override
    public String substringData(int offset, int count) {
        return text.substringData(offset, count);
    }

    @Override
    public void appendData(String data) {
        text.appendData(data);
    }

    @Override
    public void insertData(int offset, String data) {
        text.insertData(offset, data);
    }

    @Override
    public void deleteData(int offset, int count) {
        text.deleteData(offset, count);
    }

    @Override
    public void replaceData(int offset, int count, String data) {
        text.replaceData(offset, count, data);
    }
}
