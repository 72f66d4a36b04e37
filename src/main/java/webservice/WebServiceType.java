/*
 * Exposes reflected Type constants for Gson calls that need a target type. Each is read once from
 * this package's TypeToken subclasses.
 */
package webservice;

import java.lang.reflect.Type;

public class WebServiceType {
    public static final Type STRING = new StringTypeToken().getType();
    public static final Type INTEGER = new IntegerTypeToken().getType();
    public static final Type BOOLEAN = new BooleanTypeToken().getType();
    public static final Type LONG = new LongTypeToken().getType();
    public static final Type DOUBLE = new DoubleTypeToken().getType();
    /**
     * Holds the full parameterized ArrayList<VideoList> type, not just the raw ArrayList class.
     */
    public static final Type VIDEO_LIST = new VideoListTypeToken().getType();
    public static final Type VIDEO_DETAIL = new VideoDetailTypeToken().getType();
    public static final Type WEBSERVICE_RESPONSE = new WebServiceResponseTypeToken().getType();
}
