/*
 * Drives the data interface over HTTP through MockMvc, posting a JSON body per rule ID and
 * checking the {success, message, data} reply. Reads, trees, batch inserts, updates and outbound
 * REST rules are each covered. JdbcTemplate checks the database after each write. The shared
 * RestTemplate is bound to a mock server, so remote rules never leave the process.
 */
package com.veltatec.datainterface.server.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.veltatec.helmet.util.SignatureTool;

import java.net.URI;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DataAgentServiceControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * COUNT(*) comes back as an Integer and is unboxed. The helper returns 0 or 1 for a user ID,
     * which shows whether a write landed.
     */
    private int countUser(int userId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM demo_user WHERE user_id = ?", Integer.class, userId);
    }

    /**
     * Every call goes to /datasrv/request/test/{ruleId} as a JSON POST. Only the rule ID and the
     * body change between tests.
     */
    private ResultActions request(String ruleId, String body) throws Exception {
        return mockMvc.perform(post("/datasrv/request/test/" + ruleId)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void readRuleMapsInputFieldAndCamelCasesOutput() throws Exception {
        // The input field name must reach the query, and output columns must come back camel-cased
        // under the node name user. listData must be absent because getListData is marked
        // @JsonIgnore.
        request("USER_BY_NAME", "{\"name\":\"Alice\"}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.user.userId").value("1"))
                .andExpect(jsonPath("$.data.user.userName").value("Alice"))
                .andExpect(jsonPath("$.listData").doesNotExist());
        // A name that matches no row is a failure with the fixed message, not a success with empty
        // data.
        request("USER_BY_NAME", "{\"name\":\"Nobody\"}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("无满足条件记录"));
    }

    @Test
    void unknownRuleIdFails() throws Exception {
        request("NO_SUCH_RULE", "{}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("数据接口规则非法"));
    }

    @Test
    void treeAttachesEachChildToTheParentWithItsValue() throws Exception {
        // The tree answers a list of departments. Alice appears only under the first department
        // (Sales), and Bob appears only under the second. Each child therefore attaches only to
        // the parent whose value it shares.
        request("DEPT_TREE", "{}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data[0].deptName").value("Sales"))
                .andExpect(jsonPath("$.data[0].users[*].userName", hasItem("Alice")))
                .andExpect(jsonPath("$.data[0].users[*].userName", not(hasItem("Bob"))))
                .andExpect(jsonPath("$.data[1].users[*].userName", contains("Bob")));
    }

    @Test
    void treeRuleAboveSeqOneWithoutParentNameIsRefused() throws Exception {
        // The rule set is refused as a whole. The message names BAD_TREE2, the node above sequence
        // one that lacks a parent name.
        request("BAD_TREE", "{}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message", containsString("BAD_TREE2的父节点名称未配置")));
    }

    @Test
    void batchInsertCommitsEveryRowOrNone() throws Exception {
        // Two new rows, 3 and 4, must both be stored.
        request("USER_ADD", "{\"users\":[{\"userId\":3,\"userName\":\"Carol\",\"deptId\":10},"
                + "{\"userId\":4,\"userName\":\"Dave\",\"deptId\":10}]}")
                .andExpect(jsonPath("$.success").value(true));
        assertEquals(1, countUser(3));
        assertEquals(1, countUser(4));

        // The second row reuses user ID 1, which already exists, so the batch fails. Row 5, though
        // valid, must not remain: every row commits or none does.
        request("USER_ADD", "{\"users\":[{\"userId\":5,\"userName\":\"Erin\",\"deptId\":10},"
                + "{\"userId\":1,\"userName\":\"Again\",\"deptId\":10}]}")
                .andExpect(jsonPath("$.success").value(false));
        assertEquals(0, countUser(5));

        // A body without a users list also fails.
        request("USER_ADD", "{}")
                .andExpect(jsonPath("$.success").value(false));
    }

    @Test
    void updateRuleChangesTheRow() throws Exception {
        request("DEPT_RENAME", "{\"deptId\":30,\"deptName\":\"Operations\"}")
                .andExpect(jsonPath("$.success").value(true));
        // The rename is verified in the table itself, not only through the reply.
        assertEquals("Operations", jdbcTemplate.queryForObject("SELECT dept_name FROM demo_dept WHERE dept_id = ?", String.class, 30));

        // An update that touches no row fails with the fixed message, and no user 6 is created as
        // a side effect.
        request("USER_MOVE", "{\"userId\":6,\"userName\":\"Fay\",\"deptId\":99}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("数据无影响记录"));
        assertEquals(0, countUser(6));
    }

    @Test
    void batchOutputAnswersListUnderNodeName() throws Exception {
        // Input dept 20 must select only Bob, and the batch output is a list under the node name
        // users.
        request("USERS_OF_DEPT", "{\"dept\":20}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.users[*].userName", contains("Bob")));
    }

    @Test
    void restRulePostsSignedMappedBodyAndReadsTheReply() throws Exception {
        // Binding to the injected bean swaps the transport of the same RestTemplate the
        // application uses, so the rule's outbound calls hit these expectations.
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        // The outgoing call must carry the app key header and a signature computed from the secret
        // with null params. The body must be {"dept":10}, renamed from the caller's department
        // field.
        server.expect(requestTo(URI.create("http://127.0.0.1:8080/datasrv/request/test/USER_LIST")))
                .andExpect(method(HttpMethod.POST))
                .andExpect(header("appKey", "YOUR_APP_KEY"))
                .andExpect(header("signature", SignatureTool.getSignature("YOUR_APP_SECRET", null)))
                .andExpect(content().json("{\"dept\":10}"))
                .andRespond(withSuccess("{\"success\":true,\"data\":[{\"userName\":\"Alice\"},{\"userName\":\"Carol\"}]}",
                        MediaType.APPLICATION_JSON));
        // This URL has no port, so REMOTE_NOPORT must build its address without one. Its reply is
        // a refusal.
        server.expect(requestTo(URI.create("http://127.0.0.1/datasrv/request/test/USER_LIST")))
                .andRespond(withSuccess("{\"success\":false,\"message\":\"refused\"}", MediaType.APPLICATION_JSON));

        // Reply rows with userName must come back as name under remoteUsers, in the order Alice,
        // Carol.
        request("REMOTE_USERS", "{\"department\":10}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.remoteUsers[*].name", contains("Alice", "Carol")));
        // The remote failure message is passed through unchanged.
        request("REMOTE_NOPORT", "{\"department\":10}")
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("refused"));
        // verify fails the test unless both expected requests were made.
        server.verify();
    }
}
