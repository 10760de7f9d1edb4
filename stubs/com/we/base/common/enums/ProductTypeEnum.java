// Stand-in for the platform's enum of the same name.
package com.we.base.common.enums;

public enum ProductTypeEnum {
    USER_CLASS(1);

    private final int key;

    ProductTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
