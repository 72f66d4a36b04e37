/*
 * A wrapper holding a list of Channel entries under the field channels.
 */
package model;

import java.util.ArrayList;

public class DataChannel {
    public ArrayList<Channel> channels;
}
