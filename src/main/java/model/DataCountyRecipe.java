/*
 * A wrapper holding a list of CountyRecipe entries under countyRecipes.
 */
package model;

import java.util.ArrayList;

public class DataCountyRecipe {
    public ArrayList<CountyRecipe> countyRecipes;
}
