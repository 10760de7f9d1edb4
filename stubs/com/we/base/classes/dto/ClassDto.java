// Stand-in for the class module's class row.
package com.we.base.classes.dto;

import lombok.Data;

@Data
public class ClassDto {
    private Long id;
    private String name;
}
