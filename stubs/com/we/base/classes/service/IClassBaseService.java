// Stand-in for the class module's class service.
package com.we.base.classes.service;

import com.we.base.classes.dto.ClassDto;
import com.we.core.db.page.Page;

import java.util.List;

public interface IClassBaseService {

    List<ClassDto> list(List<Long> ids, Page page);
}
