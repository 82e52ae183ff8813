package com.teamdev.jxbrowser1.printing;

/**
 * Which pages to print: odd or even ones.
 */
public enum Order {
    Odd(1), Even(2);

    private final int mozillaOrder;

    Order(int mozillaOrder) {
        this.mozillaOrder = mozillaOrder;
    }

    public int getMozillaOrder() {
        return mozillaOrder;
    }
}
