/*
 * Selects one room's live_class rows by roomId.
 */
package com.we.base.live.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LiveClassListParam {
    private long roomId;
}
