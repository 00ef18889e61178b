package com.veltatec.datainterface.server.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DataAgentServiceControllerTest {

    @Autowired
    private MockMvc mockMvc;

    private ResultActions request(String ruleId, String body) throws Exception {
        return mockMvc.perform(post("/datasrv/request/test/" + ruleId)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void readRuleMapsInputFieldAndCamelCasesOutput() throws Exception {
        request("USER_BY_NAME", "{\"name\":\"Alice\"}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.user.userId").value("1"))
                .andExpect(jsonPath("$.data.user.userName").value("Alice"))
                .andExpect(jsonPath("$.listData").doesNotExist());
        request("USER_BY_NAME", "{\"name\":\"Nobody\"}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void unknownRuleIdFails() throws Exception {
        request("NO_SUCH_RULE", "{}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("数据接口规则非法"));
    }
}
