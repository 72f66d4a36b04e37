/*
 * A push message with int push and action ids; actionData stays a raw Gson JsonElement, so its
 * shape is left open.
 */
package model;

import com.google.gson.JsonElement;

public class PushMessage {
    public int pushId;
    public int actionId;
    public JsonElement actionData;
}
