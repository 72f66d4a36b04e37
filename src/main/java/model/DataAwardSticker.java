/*
 * A wrapper holding a list of AwardSticker entries; the field stays null until assigned.
 */
package model;

import java.util.ArrayList;

public class DataAwardSticker {
    public ArrayList<AwardSticker> awardStickers;
}
