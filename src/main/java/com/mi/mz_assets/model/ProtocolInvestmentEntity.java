/*
 * Pairs the lending agreement list with a tips string; both are null until set, and the list is
 * stored and returned by the same reference.
 */
package com.mi.mz_assets.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.ProtocolsEntity;
import java.util.List;

/**
 * 出借协议列表和提示
 */
public class ProtocolInvestmentEntity extends BaseEntity {
    private List<ProtocolsEntity> protocols;
    private String tips;

    public List<ProtocolsEntity> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsEntity> protocols) {
        this.protocols = protocols;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
