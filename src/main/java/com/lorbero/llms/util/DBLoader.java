/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.lorbero.llms.util;

public class DBLoader {
}
