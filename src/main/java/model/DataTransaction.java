/*
 * A wrapper two levels deep: it holds a DataTransactionList, which holds the transactions list.
 */
package model;

public class DataTransaction {
    public DataTransactionList dataTransactionList;
}
