/*
 * A purchasable package with every field a String, so price and remainingSubscription need parsing
 * before any arithmetic.
 */
package model;

public class PurchasePackage {
    public String id;
    public String title;
    public String description;
    public String price;
    public String icon;
    public String type;
    public String remainingSubscription;
}
