/*
 * Declares no methods and serves as the bound for ParsedResultSetter's type parameter.
 */
package com.seldatix.jiana.core.result;

public interface ParsedResult {
}
