/*
 * A live_room row plus its view count and bound classes, as the business lists return it.
 */
package com.we.base.live.dto;

import com.we.base.classes.dto.ClassDto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LiveRoomBizDto extends LiveRoomDto {
    private int viewCount;
    private List<ClassDto> classList;
}
