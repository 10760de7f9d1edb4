// Stand-in for the platform's enum of the same name.
package com.we.base.common.enums;

public enum ModuleTypeEnum {
    VIRTUAL_CLASSROOM(1);

    private final int key;

    ModuleTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
