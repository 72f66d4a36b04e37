/*
 * Subclass of Gson's TypeToken that captures String as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

final class StringTypeToken extends TypeToken<String> {
}
