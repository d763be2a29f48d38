/*
 * Outcome a Resource reports to the screen: succeeded or failed.
 */
package app.utils.common;

public enum Status {
    SUCCESS,
    ERROR
}
