/*
 * One file-server result fed to updateLiveFiles: file id, outcome code and stored path.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class DownFileReturnDto {
    private Long id;
    private String code;
    private String friendly_url;
}
