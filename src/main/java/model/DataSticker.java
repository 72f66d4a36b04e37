/*
 * A wrapper holding a list of Sticker entries under the field stickers.
 */
package model;

import java.util.ArrayList;

public class DataSticker {
    public ArrayList<Sticker> stickers;
}
