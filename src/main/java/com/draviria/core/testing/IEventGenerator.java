/*
 * Declares a single hook that feeds a key code into tests.
 */
package com.draviria.core.testing;

public interface IEventGenerator {
    void sendKeysForTest(String keyCode);
}
