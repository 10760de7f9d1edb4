/*
 * One class bound to a room, with the users listed in it.
 */
package com.we.base.live.dto;

import java.util.List;

import lombok.Data;

@Data
public class RoomClassDto {
    private Long id;
    private String name;
    private List<ClassUserDto> classUser;
}
