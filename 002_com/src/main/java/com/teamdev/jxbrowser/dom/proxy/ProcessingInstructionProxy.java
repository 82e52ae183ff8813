/*
 * Decorates a DOM processing instruction: the node behaviour goes to NodeProxy, and the target and
 * data calls go straight to the wrapped instruction.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.ProcessingInstruction;

public class ProcessingInstructionProxy extends NodeProxy
        implements ProcessingInstruction {

    /**
     * Kept as its own typed field so the instruction-specific calls need no cast of the node
     * handed to the superclass.
     */
    private final ProcessingInstruction instruction;

    public ProcessingInstructionProxy(ProcessingInstruction instruction,
                                      DOMFactory factory) {
        super(instruction, factory);
        this.instruction = instruction;
    }

    @Override
    public String getTarget() {
        return instruction.getTarget();
    }

    @Override
    public String getData() {
        return instruction.getData();
    }

    @Override
    public void setData(String data) {
        instruction.setData(data);
    }
}
