/*
 * Gson target for a force-update payload, mapping the JSON keys "url" and "version_code".
 */
package norsalio.push_message_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPushMessageForceUpdate implements Serializable {
    @SerializedName("url")
    public String url;
    @SerializedName("version_code")
    public int versionCode;
}
