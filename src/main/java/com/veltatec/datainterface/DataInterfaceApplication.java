/*
 * Boots the Spring Boot application and registers a single RestTemplate bean, the same instance
 * the controller test binds its mock REST server to.
 */
package com.veltatec.datainterface;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class DataInterfaceApplication {

    public static void main(String[] args) {
        SpringApplication.run(DataInterfaceApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
