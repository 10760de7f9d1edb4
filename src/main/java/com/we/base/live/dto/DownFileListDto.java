/*
 * Wraps a list of DownFileDto entries under the property files.
 */
package com.we.base.live.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DownFileListDto {
    private List<DownFileDto> files;
}
