/*
 * Routes a built request to the protocol handler named by the rule and normalises its answer. A
 * null answer becomes a failure, a failure passes through unchanged, and a success is rewrapped
 * with only its data.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentRequest;
import com.veltatec.datainterface.common.pojo.DataAgentRule;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service
public class DataAgentProcessService implements ApplicationContextAware {
    /**
     * Static and set only from the first context Spring hands in, so request can look up handler
     * beans by name.
     */
    private static ApplicationContext applicationContext;

    public DataServiceResponseVo request(DataAgentRequest request, DataAgentRule rule) {
        // 确定协议类型
        DataAgentProtHelper protHelper;
        // A null protocol string throws NullPointerException from the switch. Any value other than
        // SQL or REST fails without calling a handler.
        switch (rule.getRuleProt()) {
            case "SQL":
                protHelper = (DataAgentProtHelper) (applicationContext.getBean("jdbcTemplateHelper"));
                break;
            case "REST":
                protHelper = (DataAgentProtHelper) (applicationContext.getBean("restfulHelper"));
                break;
            default:
                return DataServiceResponseVo.fail("不支持的协议");
        }
        DataServiceResponseVo retDatas = protHelper.process(request, rule.getProt());  // 协议解析完成的数据
        if (retDatas == null) {
            return DataServiceResponseVo.fail("数据处理失败");
        }
        if (!retDatas.isSuccess()) {
            return retDatas;
        }
        // 构建标准返回数据传输对象
        return DataServiceResponseVo.success(retDatas.getData());
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        if (DataAgentProcessService.applicationContext == null) {
            DataAgentProcessService.applicationContext = applicationContext;
        }
    }
}
