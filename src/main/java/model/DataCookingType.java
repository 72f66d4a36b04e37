/*
 * A wrapper holding a list of CookingType entries under the field cookingType.
 */
package model;

import java.util.ArrayList;

public class DataCookingType {
    public ArrayList<CookingType> cookingType;
}
