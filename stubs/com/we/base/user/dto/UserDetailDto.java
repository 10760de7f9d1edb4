// Stand-in for the user module's user details.
package com.we.base.user.dto;

import lombok.Data;

@Data
public class UserDetailDto {
    private Long id;
    private String fullName;
    private String avatar;
}
