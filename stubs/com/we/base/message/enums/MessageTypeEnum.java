// Stand-in for the message module's notice types.
package com.we.base.message.enums;

public enum MessageTypeEnum {
    CREATE_LIVE, END_LIVE;

    public String key() {
        return name().toLowerCase();
    }
}
