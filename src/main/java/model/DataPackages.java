/*
 * A wrapper holding a list of PurchasePackage entries under purchasePackages.
 */
package model;

import java.util.ArrayList;

public class DataPackages {
    public ArrayList<PurchasePackage> purchasePackages;
}
