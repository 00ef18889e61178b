/*
 * Reshapes the raw rows returned for a rule into a response map and, for tree rules, nests child
 * nodes inside parent rows. Each output field with an external name gets its value copied to that
 * name; then every key is camel-cased and every non-null value turned into a string. The object
 * shape keeps the first row and the batch shape keeps all rows, under the rule's node name.
 * buildTreeResponse later finds each tree's parent by node name and attaches the matching child
 * rows.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentField;
import com.veltatec.datainterface.common.pojo.DataAgentRule;
import com.veltatec.datainterface.server.pojo.DataAgentResponse;
import com.veltatec.datainterface.server.pojo.DataAgentTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DataAgentResponseService {
    public DataAgentResponse buildResponse(List<Map<String, Object>> datas, DataAgentRule rule) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        Map<String, Object> retDataInfo = new HashMap<>();
        if (rule.getRuleOIsBatch()) {  // 批量
            setBatchResponse(datas, rule, retDataInfo);
        } else {// 非批量
            setObjectResponse(datas, rule, retDataInfo);
        }
        return DataAgentResponse.build(retDataInfo);
    }

    /**
     * With no rows the node name is left out entirely, so a caller reading it gets null.
     */
    private void setObjectResponse(List<Map<String, Object>> datas, DataAgentRule rule, Map<String, Object> retDataInfo) {
        if (datas.size() > 0) {// 如果是有值
            if (datas.size() > 1) {
                System.out.println("数据接口-警告-组装返回数据-结果有多条数据，只返回第一个");
            }
            Map<String, Object> data = datas.get(0);
            for (DataAgentField field : rule.getOFields()) {
                if (!StringUtils.isEmpty(field.getFieldIntExt())) {
                    // The row is changed in place and keeps the internal key too, so both names
                    // pass through parseByType.
                    data.put(field.getFieldIntExt(), data.get(field.getFieldId()));
                }
            }
            retDataInfo.put(rule.getNodeName(), parseByType(data));
        }
        // 如果是没有结果就不用添加返回数据将不用处理
    }

    /**
     * Builds a new map in which each non-null value becomes its String.valueOf form, so the later
     * id matching in setChildren compares strings.
     */
    private Object parseByType(Map<String, Object> data) {
        Map transData = new HashMap<>();
        if (data != null) {
            for (String s : data.keySet()) {
                String key = transKey(s);// 转换key的样式
                if (data.get(s) == null) {
                    transData.put(key, null);
                } else {
                    transData.put(key, String.valueOf(data.get(s)));  // 如果数值不为空就统一转换成字符串
                }
            }
        }
        return transData;
    }

    /**
     * Camel-cases keys that have an underscore after the first character. USER_NAME splits into
     * USER and NAME, becomes UserName, then userName. A one-letter part is only upper-cased, so
     * a_b gives aB. A key with no underscore, or starting with one, is returned as it is.
     */
    private String transKey(String s) {
        String retKey = s;
        if (s.indexOf("_") > 0) {
            StringBuilder keyTmps = new StringBuilder();
            for (String k : s.split("_")) {
                if (k.length() > 1) {
                    k = k.toLowerCase();
                    k = k.substring(0, 1).toUpperCase() + k.substring(1);
                } else {
                    k = k.toUpperCase();
                }
                keyTmps.append(k);
            }
            if (keyTmps.length() > 0) {
                retKey = keyTmps.substring(0, 1).toLowerCase() + keyTmps.substring(1);  // 第一个首字母小写
            }
        }
        return retKey;
    }

    private void setBatchResponse(List<Map<String, Object>> datas, DataAgentRule rule, Map<String, Object> retDataInfo) {
        List<Map<String, Object>> retDatas = new ArrayList<>();
        for (Map<String, Object> data : datas) {
            for (DataAgentField field : rule.getOFields()) {
                if (!StringUtils.isEmpty(field.getFieldIntExt())) {
                    data.put(field.getFieldIntExt(), data.get(field.getFieldId()));
                }
            }
            retDatas.add((Map<String, Object>) parseByType(data));
        }
        retDataInfo.put(rule.getNodeName(), retDatas);
    }


    /**
     * Attaches to one parent row the child rows whose id value equals the parent's pid value. The
     * configured names go through transKey because row keys were camel-cased by parseByType, and
     * empty names fall back to pid and cid. The result goes under the child rule's node name, or
     * under children when that is empty. A parent with no pid value gets null there.
     */
    private void setChildren(Map<String, Object> parentData, DataAgentTree childTmp) {
        Object childDataObj = childTmp.getTreeObj();
        String pid = childTmp.getRule().getPidName();
        String cid = childTmp.getRule().getIdName();
        String nodeName = childTmp.getRule().getNodeName();
        Object tempChildren = null;
        String pidStr = transKey(pid);
        if (StringUtils.isEmpty(pidStr)) {
            pidStr = "pid";
        }
        String cidStr = transKey(cid);
        if (StringUtils.isEmpty(cid)) {
            cidStr = "cid";
        }
        if (parentData.get(pidStr) != null) {
            if (childDataObj instanceof List) {
                tempChildren = setListChild(parentData, (List<Map>) childDataObj, pidStr, cidStr);
            } else if (childDataObj instanceof Map) {
                tempChildren = setMapChild(parentData, childDataObj, pidStr, cidStr);
            }
        } else {
            System.out.println("数据接口-警告-父子关联关系有错误，父节点" + pid + "获取到的值为空");
        }
        if (StringUtils.isEmpty(nodeName)) {
            parentData.put("children", tempChildren);
        } else {
            parentData.put(nodeName, tempChildren);
        }
    }

    private Object setMapChild(Map<String, Object> parentData, Object childDataObj, String pid, String cid) {
        Object tempChildren;
        // A single child map is kept only if it matches; otherwise an empty map is stored, not
        // null.
        if (parentData.get(pid).equals(((Map) childDataObj).get(cid))) {
            tempChildren = childDataObj;
        } else {
            tempChildren = new HashMap<>();
        }
        return tempChildren;
    }

    private Object setListChild(Map<String, Object> parentData, List<Map> childDataObj, String pid, String cid) {
        Object tempChildren = new ArrayList<>();
        for (Map child : childDataObj) {
            // Keeps the child list order; a parent with no matching child gets an empty list.
            if (parentData.get(pid).equals(child.get(cid))) {
                ((List) tempChildren).add(child);
            }
        }
        return tempChildren;
    }

    /**
     * Treats index 0 as the root and walks the other trees from last to second, attaching each one
     * to the tree whose node name equals its parent name. For example, with A, then B under A,
     * then C under B, C is first placed into B's rows, then B into A's. Because the rows are
     * shared by reference, A ends up holding B, which holds C. Returns one entry: the root node
     * name mapped to the root data.
     */
    public Map<String, List<Map<String, Object>>> buildTreeResponse(List<DataAgentTree> treeObjs) {
        // 数据进行组装
        for (int i = treeObjs.size(); i > 1; i--) {
            DataAgentTree childTmp = treeObjs.get(i - 1);
            Object parentTmp = getParent(childTmp.getParentName(), treeObjs);
            setChildren(parentTmp, childTmp);
        }
        // 构建最终结果返回
        HashMap retInfo = new HashMap();
        retInfo.put(treeObjs.get(0).getRule().getNodeName(), treeObjs.get(0).getTreeObj());
        return retInfo;
    }

    private void setChildren(Object parentTmp, DataAgentTree childTmp) {
        if (parentTmp instanceof List) {
            // A list parent gets children for each row; any other type, including null, is
            // skipped.
            for (Map<String, Object> parentSingleObj : (List<Map<String, Object>>) parentTmp) {
                setChildren(parentSingleObj, childTmp);
            }
        } else if (parentTmp instanceof Map) {
            setChildren((Map<String, Object>) parentTmp, childTmp);
        }
    }

    /**
     * The first tree with a matching node name wins. No match throws, which the delegate turns
     * into a generic failure and a rollback.
     */
    private Object getParent(String parentName, List<DataAgentTree> treeObjs) {
        for (DataAgentTree treeObj : treeObjs) {
            if (parentName.equals(treeObj.getRule().getNodeName())) {
                return treeObj.getTreeObj();
            }
        }
        throw new RuntimeException("没有找到名称为" + parentName + "的父节点对象");
    }
}
