/*
 * Subclass of Gson's TypeToken that captures Long as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

final class LongTypeToken extends TypeToken<Long> {
}
