/*
 * Gson target holding the URL read from the JSON key "web_url".
 */
package norsalio.push_message_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPushMessageSubActionOpenUrl implements Serializable {
    @SerializedName("web_url")
    public String url;
}
