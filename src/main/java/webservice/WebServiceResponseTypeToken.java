/*
 * Subclass of Gson's TypeToken that captures WebServiceResponse as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

import model.WebServiceResponse;

final class WebServiceResponseTypeToken extends TypeToken<WebServiceResponse> {
}
