// Stand-in for the user module's user detail service.
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;

import java.util.List;

public interface IUserDetailService {

    UserDetailDto getUserDetailDto(long id);

    List<UserDetailDto> getUserDetailDtos(List<Long> ids);
}
