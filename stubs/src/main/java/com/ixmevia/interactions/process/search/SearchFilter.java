/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

import com.ixmevia.interactions.foundation.IValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conditions on one property of a search criteria object, as returned by its
 * set...Filter() methods. Without an operator a condition compares with EQUAL.
 */
public class SearchFilter {

    private final List<Condition> conditions = new ArrayList<Condition>();

    public void addCondition(IValue value) {
        addCondition(value, ConditionOperator.EQUAL);
    }

    public void addCondition(IValue value, ConditionOperator operator) {
        if (operator == null) {
            throw new IllegalArgumentException("operator must not be null");
        }
        conditions.add(new Condition(value, operator));
    }

    public List<Condition> getConditions() {
        return Collections.unmodifiableList(conditions);
    }

    @Override
    public String toString() {
        return conditions.toString();
    }

    public static final class Condition {

        private final IValue value;
        private final ConditionOperator operator;

        public Condition(IValue value, ConditionOperator operator) {
            this.value = value;
            this.operator = operator;
        }

        public IValue getValue() {
            return value;
        }

        public ConditionOperator getOperator() {
            return operator;
        }

        @Override
        public String toString() {
            return operator + " " + value;
        }
    }
}
