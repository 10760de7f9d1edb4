package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveVideoUpdateParam {
    private long id;
    private int viewCount;
}
