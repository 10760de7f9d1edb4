/*
 * Boots the Spring application and scans every package under com.we for components, so beans from
 * neighbouring modules load alongside this one.
 */
package com.we.base.live;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.we")
public class LiveApplication {

    public static void main(String[] args) {
        SpringApplication.run(LiveApplication.class, args);
    }
}
