// Stand-in for the platform core library's bean copying.
package com.we.core.db.util;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

public class BeanTransferUtil {

    /** copies the same-named properties of each item into a new {@code type} */
    public static <T> List<T> toList(List<?> list, Class<T> type) {
        return list.stream().map(source -> {
            T target = BeanUtils.instantiateClass(type);
            BeanUtils.copyProperties(source, target);
            return target;
        }).collect(Collectors.toList());
    }
}
