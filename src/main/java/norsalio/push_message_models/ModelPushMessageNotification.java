/*
 * Gson target for a notification payload. JSON "first_text" fills firstTitle and "browserUrl"
 * fills subActionParams, while canCancel and subAction are ints that stay 0 when absent.
 */
package norsalio.push_message_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPushMessageNotification implements Serializable {
    @SerializedName("bigIcon")
    public String bigIcon;
    @SerializedName("description")
    public String description;
    @SerializedName("first_text")
    public String firstTitle;
    @SerializedName("canCancel")
    public int canCancel;
    @SerializedName("secondTitle")
    public String secondTitle;
    @SerializedName("smallIcon")
    public String smallIcon;
    @SerializedName("subAction")
    public int subAction;
    @SerializedName("browserUrl")
    public String subActionParams;
}
