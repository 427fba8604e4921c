/*
 * Holds the upload settings. Lombok @Data generates the accessors, and each @JSONField name sets
 * the snake_case key that fastjson writes when this object is serialized.
 */
package com.cytera.client;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class ParamsConfig {


    @JSONField(name = "bill_type_code")
    private String billTypeCode;
    @JSONField(name = "bill_standard_code")
    private String billStandardCode;
    @JSONField(name = "bill_id")
    private String billId;
    @JSONField(name = "bill_no")
    private String billNo;
    @JSONField(name = "to_tenant_code")
    private String toTenantCode;
    /**
     * Boxed Integer, so an unset status stays null rather than defaulting to zero.
     */
    @JSONField(name = "update_status")
    private Integer updateStatus;

    @JSONField(name = "client_id")
    private String clientId;
    @JSONField(name = "to_client_id")
    private String toClientId;

}
