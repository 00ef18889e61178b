/*
 * Turns the caller's parameter map into a protocol request by copying each input field's value
 * under the key the target expects.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentField;
import com.veltatec.datainterface.common.pojo.DataAgentRequest;
import com.veltatec.datainterface.common.pojo.DataAgentRule;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DataAgentRequestService {

    /**
     * Changes reqInfo in place and wraps that same map. A field with no external name is written
     * back under its own id, which adds the key with a null value when it was absent. The internal
     * key stays after an external copy is made.
     */
    public DataAgentRequest buildRequest(Map reqInfo, DataAgentRule rule) {
        List<DataAgentField> fields = rule.getIFields();
        for (DataAgentField field : fields) {
            // 如果没有外部字段进行转换，则直接使用内部字段进行赋值
            if (StringUtils.isEmpty(field.getFieldIntExt())) {
                reqInfo.put(field.getFieldId(), reqInfo.get(field.getFieldId()));
            } else {// 如果有外部字段进行转换，则以外部字段为key，取内部字段的值进行赋值
                reqInfo.put(field.getFieldIntExt(), reqInfo.get(field.getFieldId()));
            }
        }
        DataAgentRequest request = DataAgentRequest.init(rule.getRuleProt());
        request.setParamInfo(reqInfo);
        return request;
    }
}
