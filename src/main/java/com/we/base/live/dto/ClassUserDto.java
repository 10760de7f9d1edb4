/*
 * Carries a user's id, full name and avatar as a Lombok data bean.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class ClassUserDto {
    private Long id;
    private String fullName;
    private String avatar;
}
