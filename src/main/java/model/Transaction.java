/*
 * A transaction record with every field a string, carrying both price and priceStr plus an order
 * and date.
 */
package model;

public class Transaction {
    public String title;
    public String description;
    public String order;
    public String price;
    public String priceStr;
    public String date;
}
