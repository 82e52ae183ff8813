package com.bridevik.framework.uipanel.feedback;

/**
 * One animated item of an Effect: started, stepped until done, stopped.
 */
public abstract class ItemEffect
{
    protected SuppoertEffects item;

    public ItemEffect(SuppoertEffects item)
    {
        this.item = item;
    }

    public abstract void start();

    /** one animation step */
    public abstract boolean next();

    public abstract boolean done();

    public abstract void stop();
}
