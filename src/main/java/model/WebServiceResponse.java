package model;

import com.google.gson.JsonElement;

/**
 * A generic server reply: an int statusCode, a message, and result kept as a raw Gson JsonElement
 * whose concrete shape is left open.
 */
public class WebServiceResponse {
    public int statusCode;
    public String message;
    public JsonElement result;
}
