/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.dto;

import com.ixmevia.interactions.framework.container.caselist.config.CaseProperty;
import com.ixmevia.interactions.process.dao.dto.order.CasePropertyOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which case properties to read, in which order, and which slice of the result (record offset
 * and page size).
 */
public class CaseViewCriteria {

    private final List<CaseProperty> caseProperties = new ArrayList<CaseProperty>();
    private final List<CasePropertyOrder> orders = new ArrayList<CasePropertyOrder>();
    private int recordStart;
    private int pagingSize;

    public void addCaseProperty(CaseProperty property) {
        caseProperties.add(property);
    }

    public List<CaseProperty> getCaseProperties() {
        return Collections.unmodifiableList(caseProperties);
    }

    public void addOrder(CasePropertyOrder order) {
        orders.add(order);
    }

    public List<CasePropertyOrder> getOrders() {
        return Collections.unmodifiableList(orders);
    }

    public int getRecordStart() {
        return recordStart;
    }

    public void setRecordStart(int recordStart) {
        this.recordStart = recordStart;
    }

    public int getPagingSize() {
        return pagingSize;
    }

    public void setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
    }
}
