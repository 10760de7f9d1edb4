// Stand-in for the user module's class membership service.
package com.we.biz.user.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.common.service.ObjectIdParam;

import java.util.List;

public interface IUserClassService {

    List<ClassDto> list4Class(ObjectIdParam param);

    List<Long> list4Student(long classId);
}
