/*
 * Defines an unchecked exception type carrying no message or fields.
 */
package app.task;

public final class AppException extends RuntimeException { }
