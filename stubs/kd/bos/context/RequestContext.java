/* Stand-in for the host platform: the context of a request. */
package kd.bos.context;

public class RequestContext {
}
