/*
 * Subclass of Gson's TypeToken that captures Double as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

final class DoubleTypeToken extends TypeToken<Double> {
}
