/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.search;

/**
 * Comparison operator of a search condition. Not an enum: valueOf takes the operator symbol
 * ("=", "!=", ">", ">=", "<", "<=", "like", "in").
 */
public final class ConditionOperator {

    public static final ConditionOperator EQUAL = new ConditionOperator("=");
    public static final ConditionOperator NOT_EQUAL = new ConditionOperator("!=");
    public static final ConditionOperator GREATER = new ConditionOperator(">");
    public static final ConditionOperator GREATER_OR_EQUAL = new ConditionOperator(">=");
    public static final ConditionOperator LESS = new ConditionOperator("<");
    public static final ConditionOperator LESS_OR_EQUAL = new ConditionOperator("<=");
    public static final ConditionOperator LIKE = new ConditionOperator("like");
    public static final ConditionOperator IN = new ConditionOperator("in");

    private static final ConditionOperator[] VALUES = {
        EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL, LIKE, IN
    };

    private final String symbol;

    private ConditionOperator(String symbol) {
        this.symbol = symbol;
    }

    /**
     * @throws IllegalArgumentException for an unknown symbol, NullPointerException for null
     */
    public static ConditionOperator valueOf(String symbol) {
        if (symbol == null) {
            throw new NullPointerException("symbol");
        }
        for (ConditionOperator operator : VALUES) {
            if (operator.symbol.equals(symbol)) {
                return operator;
            }
        }
        throw new IllegalArgumentException("Unknown condition operator: " + symbol);
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
