// Stand-in for the message module's notice.
package com.we.base.message.dto;

import lombok.Data;

@Data
public class WisdomMessageDto {
    private long sourceId;
    private int moduleType;
    private String messageType;
    private long receiveId;
    private long sendId;
    private String template;
    private String describe;
    private String endTime;
    private String senderName;
}
