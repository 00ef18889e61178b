/*
 * Runs the client-side service in the full application context under the test profile, asking rule
 * USER_BY_NAME for Bob and checking the row that comes back.
 */
package com.veltatec.datainterface.client.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

@SpringBootTest
@ActiveProfiles("test")
class DataAgentClientServiceTest {

    @Autowired
    private DataAgentClientService dataAgentClientService;

    @Test
    void requestRunsReadRule() {
        // Map.of gives an immutable map, so it is copied into a HashMap to hand the service a
        // mutable parameter map.
        DataServiceResponseVo response = dataAgentClientService.request("test", "USER_BY_NAME", new HashMap<>(Map.of("name", "Bob")));
        assertTrue(response.isSuccess());
        // The data must be a map holding the row under the key user, and userId is compared as the
        // string 2, so a numeric value would fail.
        Map user = (Map) ((Map) response.getData()).get("user");
        assertEquals("Bob", user.get("userName"));
        assertEquals("2", user.get("userId"));
    }
}
