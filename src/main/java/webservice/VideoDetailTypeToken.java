/*
 * Subclass of Gson's TypeToken that captures VideoDetail as a reflected Type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

import model.VideoDetail;

final class VideoDetailTypeToken extends TypeToken<VideoDetail> {
}
