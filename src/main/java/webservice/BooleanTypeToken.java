/*
 * Subclass of Gson's TypeToken that captures Boolean as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

final class BooleanTypeToken extends TypeToken<Boolean> {
}
