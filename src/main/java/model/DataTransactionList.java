/*
 * Holds the list of Transaction entries, reached from DataTransaction.dataTransactionList.
 */
package model;

import java.util.ArrayList;

public class DataTransactionList {
    public ArrayList<Transaction> transactions;
}
