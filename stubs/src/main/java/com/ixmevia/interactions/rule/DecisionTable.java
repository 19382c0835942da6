/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.rule;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.project.impl.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A plain decision table of an export: it derives one attribute ("Entity.Attribute") from the
 * session's values ("Entity.Attribute" to value). The first rule whose conditions all hold gives
 * the value; a rule without conditions always holds (the default rule). When no rule holds the
 * attribute has no value.
 */
public class DecisionTable {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<", "<=", ">", ">=");

    private final String name;
    private final String attribute;
    private final List<Rule> rules = new ArrayList<Rule>();

    public DecisionTable(String name, String attribute) {
        this.name = name;
        this.attribute = attribute;
    }

    public String getName() {
        return name;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<Rule> getRules() {
        return Collections.unmodifiableList(rules);
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    /** The first rule that holds for the values, or null. */
    public Rule decide(Map<String, IValue> values) {
        for (Rule rule : rules) {
            if (rule.holds(values)) {
                return rule;
            }
        }
        return null;
    }

    /** The attributes the table's conditions read, each once, in order. */
    public List<String> getInputs() {
        List<String> result = new ArrayList<String>();
        for (Rule rule : rules) {
            for (Condition condition : rule.conditions) {
                if (!result.contains(condition.attribute)) {
                    result.add(condition.attribute);
                }
            }
        }
        return result;
    }

    /** Sets the attribute of each table in turn, so that a table may read those of the tables before it. */
    public static void derive(List<DecisionTable> tables, Map<String, IValue> values) {
        for (DecisionTable table : tables) {
            Rule rule = table.decide(values);
            if (rule == null) {
                values.remove(table.attribute);
            } else {
                values.put(table.attribute, rule.output);
            }
        }
    }

    /** A rule: its output when all its conditions hold. */
    public static final class Rule {

        private final String name;
        private final IPrimitiveValue output;
        private final List<Condition> conditions;

        public Rule(String name, IPrimitiveValue output, List<Condition> conditions) {
            this.name = name;
            this.output = output;
            this.conditions = new ArrayList<Condition>(conditions);
        }

        public String getName() {
            return name;
        }

        public boolean isDefault() {
            return conditions.isEmpty();
        }

        boolean holds(Map<String, IValue> values) {
            for (Condition condition : conditions) {
                if (!condition.holds(values)) {
                    return false;
                }
            }
            return true;
        }

        /** The conditions as text, e.g. "Person.Age >= 65 and Person.Member = true"; null for none. */
        public String getConditionText() {
            StringBuilder text = new StringBuilder();
            for (Condition condition : conditions) {
                text.append(text.length() == 0 ? "" : " and ").append(condition);
            }
            return text.length() == 0 ? null : text.toString();
        }
    }

    /**
     * "Entity.Attribute operator value": the value is written in its plain form and read as the
     * attribute's type; an attribute without a value holds no condition. Of a list value, one
     * element must hold it.
     */
    public static final class Condition {

        private final String attribute;
        private final String operator;
        private final String value;

        public Condition(String attribute, String operator, String value) {
            if (!OPERATORS.contains(operator)) {
                throw new IllegalArgumentException("Unknown operator '" + operator + "', expected one of " + OPERATORS);
            }
            this.attribute = attribute;
            this.operator = operator;
            this.value = value;
        }

        boolean holds(Map<String, IValue> values) {
            IValue actual = values.get(attribute);
            if (actual == null || actual.isUnknown()) {
                return false;
            }
            IListValue list = actual.toListValue();
            for (int i = 0; i < list.getValueCount(); i++) {
                IPrimitiveValue element = list.getValueAt(i);
                IPrimitiveValue expected = ValueFormatter.getSensibleDefault(Locale.ROOT).parse(value, element.getDataType());
                if (test(compare(element, expected))) {
                    return true;
                }
            }
            return false;
        }

        private boolean test(int comparison) {
            if ("=".equals(operator)) {
                return comparison == 0;
            }
            if ("!=".equals(operator)) {
                return comparison != 0;
            }
            if ("<".equals(operator)) {
                return comparison < 0;
            }
            if ("<=".equals(operator)) {
                return comparison <= 0;
            }
            return ">".equals(operator) ? comparison > 0 : comparison >= 0;
        }

        private static int compare(IPrimitiveValue a, IPrimitiveValue b) {
            DataType type = a.getDataType();
            if (type == DataType.INTEGER || type == DataType.NUMBER || type == DataType.CURRENCY || type == DataType.PERCENTAGE) {
                return Double.compare(a.doubleValue(), b.doubleValue());
            }
            if (type == DataType.DATE || type == DataType.DATETIME) {
                return a.dateValue().compareTo(b.dateValue());
            }
            return a.stringValue().compareTo(b.stringValue());
        }

        @Override
        public String toString() {
            return attribute + " " + operator + " " + value;
        }
    }
}
