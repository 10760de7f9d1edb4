// Stand-in for the message module's notice templates, by notice type key.
package com.we.base.message.enums;

import java.util.Arrays;

public enum MessageTemplateTypeEnum {
    CREATE_LIVE("{senderName}老师创建了直播课堂《{describe}》"), END_LIVE("直播课堂《{describe}》已结束");

    private final String value;

    MessageTemplateTypeEnum(String value) {
        this.value = value;
    }

    public static String getValue(String key) {
        return Arrays.stream(values()).filter(p -> p.name().equalsIgnoreCase(key)).map(p -> p.value).findFirst().orElse(null);
    }
}
