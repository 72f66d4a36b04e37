// Part of the stand-in for the app's backend server (see Backend.java).
package backend;

/** One route of the backend stand-in: computes the reply from the call and Backend.state(). */
public interface Endpoint {
    Reply handle(Call call) throws Exception;
}
