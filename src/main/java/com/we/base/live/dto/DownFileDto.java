/*
 * Pairs a file id with its URL and name, built by all-args constructor.
 */
package com.we.base.live.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DownFileDto {
    private Long id;
    private String fileUrl;
    private String name;
}
