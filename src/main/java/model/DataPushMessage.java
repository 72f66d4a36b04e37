/*
 * A wrapper holding a single PushMessage object in its pushMessage field.
 */
package model;

public class DataPushMessage {
    public PushMessage pushMessage;
}
