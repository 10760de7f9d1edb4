// Stand-in for the platform's relation query parameter.
package com.we.base.common.service;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ObjectIdParam {
    private long id;
    private int relationType;
    private int relationMode;
    private int productType;
}
