/*
 * Builds the NamedParameterJdbcTemplate bean used for data-interface SQL by looking up a
 * DataSource bean whose name comes from configuration and defaults to dataInterfaceDataSource.
 * Spring calls setApplicationContext on this component before it invokes the bean method, so the
 * static context is already set when the lookup runs.
 */
package com.veltatec.datainterface.common.config;

import javax.sql.DataSource;

import lombok.Data;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Data
@Component
public class DataInterfaceDBConfig implements ApplicationContextAware {

    /**
     * This is static and set only once: later contexts passed in are ignored, so the first context
     * wins.
     */
    private static ApplicationContext applicationContext = null;

    @Value("${datainterface.datasource.name:dataInterfaceDataSource}")
    private String dataInterfaceDataSourceName;

    @Bean(name="dataInterfaceJdbcTemplate")
    public NamedParameterJdbcTemplate dataInterfaceJdbcTemplate() {

        DataSource dataInterfaceDataSource = null;
        try{
            dataInterfaceDataSource = (DataSource)applicationContext.getBean(dataInterfaceDataSourceName);
        }
        catch (BeansException e){
            // A missing bean is logged with the configured name and rethrown, so context startup
            // fails and no template is created without a source.
            System.out.println("数据接口=====>没有找到名为"+dataInterfaceDataSourceName+"的数据源");
            throw e;
        }
        return new NamedParameterJdbcTemplate(dataInterfaceDataSource);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        if(DataInterfaceDBConfig.applicationContext == null){
            DataInterfaceDBConfig.applicationContext  = applicationContext;
        }

    }
}
