/*
 * Subclass of Gson's TypeToken that keeps the generic ArrayList<VideoList> type.
 */
package webservice;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.VideoList;

final class VideoListTypeToken extends TypeToken<ArrayList<VideoList>> {
}
