/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.seldatix.jiana.core.result.adder;

public class MorphAdder {
}
