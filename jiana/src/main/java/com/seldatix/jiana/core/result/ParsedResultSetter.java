/*
 * Declares no methods; its type argument must be a ParsedResult subtype.
 */
package com.seldatix.jiana.core.result;

public interface ParsedResultSetter<T extends ParsedResult> {

}
