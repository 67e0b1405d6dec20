/*
 * Holds one compile-time constant flag, SHOW_LOGS, set to true.
 */
package utils;

public class Config {

    public static final boolean SHOW_LOGS = true;

}
