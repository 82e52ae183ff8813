package com.dordefen.shared.swing;

/**
 * A dialog closed with OK, a second OK choice, or Cancel, which reports how it was closed.
 */
public interface MyStandardDialog
{
    public void setDialogInfo(String title);

    public void setDialogInfo(String title, boolean isModal, boolean canResize);

    public void doCancel();

    public boolean doOk();

    public boolean doOk2();

    public int getStatus();

    public boolean isOkay();
}
