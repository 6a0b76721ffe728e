/* Stand-in for the host platform: its exception. */
package kd.bos.exception;

public class KDException extends RuntimeException {
}
