/*
 * Empty class with no members.
 */
package com.seldatix.jiana.core;

public class JianaCoreFactory {
}
