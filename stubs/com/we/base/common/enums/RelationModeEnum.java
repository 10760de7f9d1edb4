// Stand-in for the platform's enum of the same name.
package com.we.base.common.enums;

public enum RelationModeEnum {
    POSITIVE(1);

    private final int key;

    RelationModeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
