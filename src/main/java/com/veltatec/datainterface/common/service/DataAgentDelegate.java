/*
 * Runs a configured chain of data-interface rules for one request inside a single transaction. The
 * rules are loaded first. For each rule, a request is built from the caller's map, sent through
 * the protocol the rule names, and the returned rows are reshaped into a response. TREE rules are
 * collected and, when there are two or more, nested under each other before the answer is
 * returned. Any rule that fails leaves the transaction rollback-only, so rules already run are
 * undone.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentRule;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;
import com.veltatec.datainterface.server.pojo.DataAgentResponse;
import com.veltatec.datainterface.server.pojo.DataAgentTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class DataAgentDelegate {
    @Autowired
    private DataAgentRequestService dataAgentRequestService;
    @Autowired
    private DataAgentProcessService dataAgentProcessService;
    @Autowired
    private DataAgentResponseService dataAgentResponseService;
    @Autowired
    private DataAgentRuleService dataAgentRuleService;

    /**
     * Runs every rule for ruleId and from in the order loaded (rule_seq ascending). An empty
     * rule list fails at once. Any exception inside the loop becomes one generic failure and
     * rolls the transaction back.
     */
    @Transactional
    public DataServiceResponseVo process(String from, String ruleId, Map reqInfo) {
        List<DataAgentRule> rules = dataAgentRuleService.getAgentRule(ruleId, from);
        // Holds the response of the last rule run. Only that response is returned, so the output
        // of earlier non-tree rules never reaches the caller.
        DataAgentResponse dataAgentResponse = null;
        if (rules == null || rules.size() < 1) {
            return DataServiceResponseVo.fail("数据接口规则非法");
        } else {
            List<DataAgentTree> treeReq = new ArrayList<>();
            try {
                // The same reqInfo map is handed to every rule, and buildRequest writes into it,
                // so keys added for an earlier rule are seen by later ones.
                for (DataAgentRule rule : rules) {
                    DataServiceResponseVo responseVo = null;
                    // A successful batch rule's response is built as any other, with no data.
                    if (rule.getRuleIIsBatch()) {
                        responseVo = buildAndProcessBatch(reqInfo, rule);
                        if (!responseVo.isSuccess()) {
                            // Throwing here, rather than returning, sends a batch failure to the
                            // catch below, so the caller gets the generic message instead of the
                            // rule's own.
                            throw new RuntimeException("数据处理失败");
                        }
                    } else {
                        responseVo = dataAgentProcessService.request(dataAgentRequestService.buildRequest(reqInfo, rule), rule);
                        if (!responseVo.isSuccess()) {
                            // A failed rule answers with its own message and undoes earlier rules.
                            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                            return responseVo;
                        }
                    }
                    dataAgentResponse = dataAgentResponseService.buildResponse(responseVo.getListData(), rule);
                    // 如果是树状结构
                    if ("TREE".equals(rule.getRuleOType())) {
                        // Reads this rule's node from its own response: one map for the object
                        // shape, a list of maps for the batch shape, or null when the object shape
                        // had no rows.
                        DataAgentTree tree = new DataAgentTree(dataAgentResponse.getData().get(rule.getNodeName()), rule, rule.getParentName());
                        treeReq.add(tree);
                    }
                }
                // A single tree rule needs no nesting. With two or more, the first tree is the
                // root, and the nested result is stored into the last rule's response map.
                if (treeReq.size() > 1) {
                    Map<String, List<Map<String, Object>>> treeObj = dataAgentResponseService.buildTreeResponse(treeReq);
                    dataAgentResponse.getData().putAll(treeObj);
                }
                // When the first rule is a tree, only its node value is returned, for example the
                // root list itself rather than a map keyed by its node name.
                if ("TREE".equals(rules.get(0).getRuleOType())) {
                    return DataServiceResponseVo.success(dataAgentResponse.getData().get(rules.get(0).getNodeName()));
                }
                return DataServiceResponseVo.success(dataAgentResponse.getData());
            } catch (Exception e){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                e.printStackTrace();
                System.err.println("数据处理发生异常"+e.getCause());
                return DataServiceResponseVo.fail("数据处理发生异常");
            }
        }
    }

    /**
     * Sends one request per element of the list stored under the rule's batch key, stopping at the
     * first failure and returning it. Results of successful calls are dropped. A value that is not
     * a List fails in the cast, and a missing key fails in the null check.
     */
    private DataServiceResponseVo buildAndProcessBatch(Map<String, Object> reqInfo, DataAgentRule rule) {
        List<Map<String, Object>> reqInfos;
        try{
            reqInfos = (List<Map<String, Object>>) reqInfo.get(rule.getIBatchKey());
        } catch (ClassCastException e){
            e.printStackTrace();
            System.err.println("批量请求key不是List<Map<String, Object>>类型"+e.getCause());
            return DataServiceResponseVo.fail("批量请求key不合法");
        }
        if (reqInfos == null) {
            System.err.println("批量请求key为空");
            return DataServiceResponseVo.fail("批量请求key为空");
        }
        for (Map<String, Object> info : reqInfos) {
            DataServiceResponseVo responseVo = dataAgentProcessService.request(dataAgentRequestService.buildRequest(info, rule), rule);
            if (!responseVo.isSuccess()) {
                return responseVo;
            }
        }
        return DataServiceResponseVo.success();
    }
}
