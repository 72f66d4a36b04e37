/*
 * Notification details: a subAction code, a browserUrl, an int canCancel, a second title and a
 * description.
 */
package model;

public class PushMessageNotification {
    public int subAction;
    public String browserUrl;
    public int canCancel;
    public String secondTitle;
    public String description;
}
