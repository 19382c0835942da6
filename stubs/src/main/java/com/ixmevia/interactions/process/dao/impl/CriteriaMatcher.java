/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.dao.impl;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.process.search.ConditionOperator;
import com.ixmevia.interactions.process.search.SearchFilter;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Matches a stored record against the filters of a search criteria object: every condition of
 * every filter must hold. "like" takes % and _ as wildcards and ignores case; "in" takes a
 * comma-separated list. A record without a value for the property matches only "!=".
 */
final class CriteriaMatcher {

    /** The value of a record's property by the criteria's property name. */
    interface Record {
        Object property(String name);
    }

    private CriteriaMatcher() {
    }

    static boolean matches(Map<String, SearchFilter> filters, Record record) {
        for (Map.Entry<String, SearchFilter> filter : filters.entrySet()) {
            Object value = record.property(filter.getKey());
            for (SearchFilter.Condition condition : filter.getValue().getConditions()) {
                if (!holds(value, condition.getOperator(), condition.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean holds(Object value, ConditionOperator operator, IValue condition) {
        if (value == null || condition == null || condition.isUnknown()) {
            return operator == ConditionOperator.NOT_EQUAL && (value == null) != (condition == null || condition.isUnknown());
        }
        if (operator == ConditionOperator.LIKE) {
            String regex = Pattern.quote(condition.stringValue()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value)).matches();
        }
        if (operator == ConditionOperator.IN) {
            for (String item : condition.stringValue().split(",")) {
                if (compare(value, new StringValue(item.trim())) == 0) {
                    return true;
                }
            }
            return false;
        }
        int result = compare(value, condition);
        if (operator == ConditionOperator.EQUAL) {
            return result == 0;
        } else if (operator == ConditionOperator.NOT_EQUAL) {
            return result != 0;
        } else if (operator == ConditionOperator.GREATER) {
            return result > 0;
        } else if (operator == ConditionOperator.GREATER_OR_EQUAL) {
            return result >= 0;
        } else if (operator == ConditionOperator.LESS) {
            return result < 0;
        }
        return result <= 0;
    }

    /** Compares a stored value with a condition value as a number, date, boolean or text. */
    static int compare(Object value, IValue condition) {
        if (value instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), Double.parseDouble(condition.stringValue().trim()));
        }
        if (value instanceof Date) {
            return ((Date) value).compareTo(condition.dateValue());
        }
        if (value instanceof Boolean) {
            return value.equals(Boolean.valueOf(condition.stringValue().trim().toLowerCase(Locale.ROOT))) ? 0 : 1;
        }
        return String.valueOf(value).compareTo(condition.stringValue());
    }
}
