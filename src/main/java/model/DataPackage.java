/*
 * A wrapper holding one PurchasePackage in purchasePackages, whereas DataPackages holds a list.
 */
package model;

public class DataPackage {
    public PurchasePackage purchasePackages;
}
