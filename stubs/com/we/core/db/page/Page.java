// Stand-in for the platform core library's page of query results.
package com.we.core.db.page;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Page<T> {
    private int pageNo = 1;
    private int pageSize = 10;
    private long totalCount;
    private List<T> list = new ArrayList<>();

    public Page(int pageSize) {
        this.pageSize = pageSize;
    }
}
