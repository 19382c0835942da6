package com.ixmevia.web.functional;

/**
 * A piece of code that takes no input an returns no output.
 *
 * This is basically a void method. It is used to pass around small bits of code that need to be executed against something.
 */
public interface Statement {
    /**
     * Execute the statement
     */
    void execute();
}
