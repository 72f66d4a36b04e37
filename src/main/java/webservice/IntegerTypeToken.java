/*
 * Subclass of Gson's TypeToken that captures Integer as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

final class IntegerTypeToken extends TypeToken<Integer> {
}
